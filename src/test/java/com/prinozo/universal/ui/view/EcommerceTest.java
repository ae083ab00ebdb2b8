/*
 * Drives the mall screens end to end under Robolectric against the test server that AppTest
 * provides. Each test enters through openGoods or startApp, taps through pages by their visible
 * text, and waits on page() changing, because pages load their data asynchronously. Assertions
 * read both the rendered texts and server.getData(), so a test checks what the UI shows and also
 * what it sent. The cart test relies on the server keeping cart entries under the key "7" in the
 * order they were added.
 */
package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.AppTest;
import com.prinozo.universal.bean.OrderDetailBean;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.support.WheelView;
import com.prinozo.universal1655.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EcommerceTest extends AppTest {

	/** The category's goods, then the product's page. */
	private PageView openGoods(String name) {
		login();
		startApp();
		openTab(1);
		PageView catalogs = page();
		tap("商城");
		// The wait requires the mall's first ListView to hold all 3 rows, so tap(name) never runs
		// against a list that is still empty and finds nothing.
		waitFor(() -> page() != catalogs && page().getRootViews().get(0) instanceof EcommerceHomeView
				&& ((ListView) descendants(page()).stream().filter(v -> v instanceof ListView).findFirst().get())
						.getAdapter().getCount() == 3);
		PageView goods = page();
		tap(name);
		waitFor(() -> page() != goods);
		return page();
	}

	/**
	 * Matches only clickable views whose own text list is exactly the one given string; get()
	 * throws if no such view exists, failing the test.
	 */
	private static View button(View page, String text) {
		return descendants(page).stream().filter(v -> v.hasOnClickListeners() && texts(v).equals(List.of(text))).findFirst()
				.get();
	}

	@Test
	public void browseAProductItsPicturesAndDescription() {
		PageView product = openGoods("保温杯");
		assertTrue(product.getRootViews().get(0) instanceof EcommerceGoodsPriceDetailView);
		assertTrue(texts(product).contains("价格：￥59.00"));
		assertEquals(View.VISIBLE, product.findViewById(R.id.page_buy).getVisibility());
		assertEquals(View.VISIBLE, product.findViewById(R.id.page_share).getVisibility());
		// The product pager holds 3 pictures, while the description page's pager holds 2 entries.
		assertEquals(3, ((ViewPager) product.findViewById(R.id.ec_goods_pager)).getAdapter().getCount());
		product.findViewById(R.id.ec_goods_desc).performClick();
		assertTrue(texts(page()).contains("不锈钢保温杯，保温十二小时。"));
		ViewPager twoAPage = (ViewPager) descendants(page()).stream().filter(v -> v instanceof ViewPager).findFirst().get();
		assertEquals(2, twoAPage.getAdapter().getCount());
		// The pager builds its pages after layout, so the test waits for a child before clicking
		// the second view of the first page, which opens Detail8cforEC.
		waitFor(() -> twoAPage.getChildCount() > 0);
		((ViewGroup) twoAPage.getChildAt(0)).getChildAt(1).performClick();
		assertTrue(page().getRootViews().get(0) instanceof Detail8cforEC);
		assertEquals(3, ((ViewPager) page().findViewById(R.id.detail7c_viewpager)).getAdapter().getCount());
	}

	@Test
	public void cartTotalsAndRemoval() {
		PageView product = openGoods("保温杯");
		// 保温杯 goes into the cart first, so it becomes cart entry 0 and 会员抱枕 entry 1.
		product.findViewById(R.id.ec_goods_add_cart).performClick();
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		activity.onBackPressed();
		tap("会员抱枕");
		waitFor(() -> page().getRootViews().get(0) instanceof EcommerceGoodsPriceDetailView && page() != product);
		// Buying 会员抱枕 directly shows a price total of 0 and 300 points, so it is paid only in
		// points.
		page().findViewById(R.id.page_buy).performClick();
		assertTrue(texts(page()).contains("合计：￥0　积分：300"));
		activity.onBackPressed();
		// The loop copies quantity into expected because the lambda needs an effectively final
		// value; each tap must raise entry 1's server quantity by one, to 1 and then 2.
		for (int quantity = 1; quantity <= 2; quantity++) {
			int expected = quantity;
			page().findViewById(R.id.ec_goods_add_cart).performClick();
			waitFor(() -> server.getData().getJSONObject("carts").getJSONArray("7").getJSONObject(1)
					.getIntValue("quantity") == expected);
		}
		openTab(3);
		// 59.00 for one 保温杯 plus 2 × 300 points gives 合计 ￥59.00 and 积分 600.
		waitFor(() -> texts(page()).contains("合计：￥59.00　积分：600"));
		assertTrue(texts(page()).contains("会员抱枕 ×2　积分：300"));
		// The first "+" raises 保温杯 to 2, giving 2 × 59.00 = 118.00; the first 删除 then removes that
		// row, leaving ￥0 with the 600 points and one entry on the server.
		button(page(), "+").performClick();
		waitFor(() -> texts(page()).contains("合计：￥118.00　积分：600"));
		button(page(), "删除").performClick();
		waitFor(() -> texts(page()).contains("合计：￥0　积分：600"));
		assertEquals(1, server.getData().getJSONObject("carts").getJSONArray("7").size());
	}

	@Test
	public void totalsOfTheLines() {
		// Price total is 3 × 0.10 + 2 × 35.50 = 0.30 + 71.00 = 71.30, which also covers a line
		// with no price; the points come to 300, so both the missing and the empty point values
		// count as 0.
		List<OrderDetailBean> lines = JSON.parseArray("[{\"quantity\":3,\"product\":{\"price\":\"0.10\"}},"
				+ "{\"quantity\":2,\"product\":{\"price\":\"35.50\",\"point\":\"\"}},{\"quantity\":1,\"product\":{\"point\":\"300\"}}]",
				OrderDetailBean.class);
		String[] totals = EcommerceShoppingCarView.totals(lines);
		assertEquals("71.30", totals[0]);
		assertEquals("300", totals[1]);
	}

	@Test
	public void buyNowWithAnAddressPayAndSeeMyOrders() {
		PageView product = openGoods("帆布包");
		product.findViewById(R.id.page_buy).performClick();
		PageView fill = page();
		assertTrue(fill.getRootViews().get(0) instanceof EcommerceFillInOrderView);
		assertTrue(texts(fill).contains("合计：￥35.50　积分：0"));
		// Committing before an address is chosen is refused with a toast and the page stays.
		fill.findViewById(R.id.page_commit_order).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		button(fill, "选择地区").performClick();
		AlertDialog wheels = (AlertDialog) ShadowDialog.getLatestDialog();
		List<View> all = descendants(wheels.getWindow().getDecorView());
		WheelView[] wheel = all.stream().filter(v -> v instanceof WheelView).toArray(WheelView[]::new);
		// Choosing index 1 on the province wheel refills the city wheel with 2 items, and city
		// index 1 makes district index 1 南山区; idle() lets the confirmed choice reach the page
		// text.
		wheel[0].setCurrentItem(1, true);
		assertEquals(2, wheel[1].getViewAdapter().getItemsCount());
		wheel[1].setCurrentItem(1, true);
		assertEquals("南山区", wheel[2].getViewAdapter().getText(1).toString());
		wheel[2].setCurrentItem(1, true);
		wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(texts(fill).contains("广东省 深圳市 南山区"));
		((EditText) descendants(fill).stream().filter(v -> v instanceof EditText).findFirst().get()).setText("科技园1号");
		// With region and street set, the commit succeeds and shows order SN7-1 with the full
		// address; paying opens a page that still shows it as unpaid.
		fill.findViewById(R.id.page_commit_order).performClick();
		waitFor(() -> page() != fill);
		assertTrue(page().getRootViews().get(0) instanceof EcommerceCommitOrderSuccessView);
		assertTrue(texts(page()).contains("订单编号：SN7-1"));
		assertTrue(texts(page()).contains("广东省 深圳市 南山区 科技园1号"));
		PageView placed = page();
		placed.findViewById(R.id.page_pay).performClick();
		waitFor(() -> page() != placed);
		assertTrue(texts(page()).contains("订单编号：SN7-1\n未付款"));

		// The payment is marked paid on the server side only, so 已付款 in the order detail must come
		// from a fresh server read.
		server.getPayment().setPaid("SN7-1");
		openTab(2);
		tap("我的订单");
		// The order list gets its adapter only after the reply, so the tap waits for it.
		waitFor(() -> ((ListView) descendants(page()).stream().filter(v -> v instanceof ListView).findFirst().get())
				.getAdapter() != null);
		tap("订单编号 : SN7-1");
		assertTrue(page().getRootViews().get(0) instanceof OrderDetailView);
		assertTrue(texts(page()).contains("帆布包 ×1　价格：￥35.50"));
		assertTrue(texts(page()).contains("已付款"));
	}

	@Test
	public void aProductTheServerDoesNotHaveShowsTheErrorToast() {
		startApp();
		openTab(2);
		PageView more = page();
		tap("已下架商品");
		waitFor(() -> "数据获取有误...".equals(ShadowToast.getTextOfLatestToast()));
		tap("今日特价");
		waitFor(() -> page() != more);
		assertTrue(texts(page()).contains("帆布包"));
	}
}
