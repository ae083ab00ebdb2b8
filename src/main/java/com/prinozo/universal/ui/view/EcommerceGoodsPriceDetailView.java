/*
 * Shows the product from the view bean's param with a picture pager and indicator, its name and
 * its price text, and handles three actions. The description link opens a new page with the
 * product as its param; adding to the cart and buying now first check the login and, without one,
 * go to the login flow. Buying now prices a one-item line through the cart's totals and opens the
 * order form with buyorin "0"; sharing builds its text from the product's name.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.OrderDetailBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.PictureBrowsePageAdapter;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A product's page (-1021), the product in the bean's param: its pictures, name, price or points;
 * its description; add to the cart. The page's buy button buys it now, its share button shares it.
 */
public class EcommerceGoodsPriceDetailView extends RootView implements View.OnClickListener {
	/**
	 * Set in initView from the param and read by every click, page button and share, so those need
	 * initView to have run.
	 */
	private EcommerceDataBean mGoods;

	public EcommerceGoodsPriceDetailView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		mGoods = (EcommerceDataBean) getViewBean().getParam();
		setDisplayView(R.layout.ec_goods_price);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ViewPager pager = (ViewPager) findViewById(R.id.ec_goods_pager);
		// A product without resources gets an empty list instead of null.
		pager.setAdapter(new PictureBrowsePageAdapter(getContext(),
				mGoods.getResources() == null ? new ArrayList<Resource>() : mGoods.getResources()));
		((CirclePageIndicator) findViewById(R.id.ec_goods_indicator)).setViewPager(pager);
		((TextView) findViewById(R.id.ec_goods_name)).setText(mGoods.getName());
		((TextView) findViewById(R.id.ec_goods_price)).setText(EcommerceGoodsAdapter.priceText(getContext(), mGoods));
		findViewById(R.id.ec_goods_desc).setOnClickListener(this);
		findViewById(R.id.ec_goods_add_cart).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ec_goods_desc) {
			PageBean pageBean = new PageBean();
			pageBean.setPageTitle(mGoods.getName());
			pageBean.setRefreshVisibility(View.GONE);
			pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
			ViewBean viewBean = new ViewBean();
			viewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_GOODSDESC);
			viewBean.setParam(mGoods);
			pageBean.getListChild().add(viewBean);
			MainActivity.sMainActivity.setCurrentPageView(pageBean);
		} else if (!UserBean.getInstance().getLoginState()) {
			UserActionUtils.actLogin(getContext());
		} else {
			// Posts a quantity of 1 to the cart; only success is overridden, so refusals and a
			// 1015 login request fall to ResultCallbackAction.
			Requestor requestor = new Requestor(RequestParams.getEcCartParams(mGoods.getId(), 1), null,
					Requestor.Type.POST, false, getContext());
			requestor.setResultCallback(new ResultCallbackAction() {
				@Override
				public void rc2000(RequestResult result) {
					Toast.makeText(getContext(), R.string.ec_added_cart, Toast.LENGTH_SHORT).show();
				}
			});
			requestor.request();
		}
	}

	/** The page's buy button: the order of this product to fill in. */
	@Override
	public void onPageButton(int buttonId) {
		if (buttonId != R.id.page_buy) {
			return;
		}
		if (!UserBean.getInstance().getLoginState()) {
			UserActionUtils.actLogin(getContext());
			return;
		}
		OrderDetailBean line = new OrderDetailBean();
		line.setProduct(mGoods);
		line.setQuantity(1);
		// Reuses the cart's total computation on a single line of quantity 1, so buying now and
		// buying from the cart are priced the same way; totals[0] is the price total and totals[1]
		// the points total, as open takes them.
		String[] totals = EcommerceShoppingCarView.totals(Collections.singletonList(line));
		EcommerceFillInOrderView.open(getContext(), "0", mGoods, totals[0], totals[1]);
	}

	@Override
	public void forwardMessage() {
		// The share parts come from the product name and are formatted into the message; the
		// dialog also gets the product id, and its last two arguments are null.
		String[] parts = ShareUtils.getShareStringArray(getContext(), mGoods.getName());
		DialogUtils.showShareMediaDialog(getContext(), mGoods.getName(), ShareUtils.getShareContentFormat(getContext(),
				parts), mGoods.getId(), null, null);
	}
}
