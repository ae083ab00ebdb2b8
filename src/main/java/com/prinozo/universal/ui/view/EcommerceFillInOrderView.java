/*
 * Builds the order form in code: the totals from the view bean, the picked region, a pick button
 * and a typed address. open() builds the page and view bean that lead here, carrying buyorin, the
 * product and the two totals. The commit button needs a picked region; it posts buyorin, the
 * product id when there is one and the joined address, and on success opens the placed-order page
 * with the order from the reply.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal1655.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The order to fill in (-1026): bought now (buyorin "0", the product in param) or from the cart
 * ("1"), with its totals and the address, picked on the wheels. The page's commit button places
 * it.
 */
public class EcommerceFillInOrderView extends RootView {
	/**
	 * Shows the picked region; its tag holds the raw picked address and stays null until the
	 * wheels return one, which onPageButton checks.
	 */
	private TextView mRegion;
	private EditText mAddress;

	public EcommerceFillInOrderView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		TextView total = new TextView(getContext());
		total.setTextSize(18);
		// The totals are the strings passed to open, formatted by the ec_cart_total resource.
		total.setText(getContext().getString(R.string.ec_cart_total, getViewBean().getTotalPrice(),
				getViewBean().getTotalPoint()));
		addView(total);
		mRegion = new TextView(getContext());
		mRegion.setText(R.string.ec_address);
		addView(mRegion);
		Button pick = new Button(getContext());
		pick.setText(R.string.ec_address_pick);
		pick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showAddressSelecetView(getContext(), new DialogUtils.OnAddressSelectedListener() {
					@Override
					public void onSelected(String address) {
						// The picker joins parts with #; the label shows them with spaces and the
						// tag keeps the raw string, so "A#B#C" shows as "A B C".
						mRegion.setText(address.replace("#", " "));
						mRegion.setTag(address);
					}
				});
			}
		});
		addView(pick);
		mAddress = new EditText(getContext());
		mAddress.setHint(R.string.ec_address);
		addView(mAddress);
	}

	/**
	 * Opens the order to fill in: bought now (buyorin "0", the product) or from the cart ("1").
	 */
	public static void open(Context context, String buyorin, EcommerceDataBean product, String totalPrice,
			String totalPoint) {
		PageBean pageBean = new PageBean();
		pageBean.setPageTitle(context.getString(R.string.ec_fill_order));
		pageBean.setRefreshVisibility(View.GONE);
		pageBean.setCommitOrderVisibility(View.VISIBLE);
		pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
		ViewBean viewBean = new ViewBean();
		viewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_FILLINORDER);
		viewBean.setBuyorin(buyorin);
		viewBean.setParam(product);
		viewBean.setTotalPrice(totalPrice);
		viewBean.setTotalPoint(totalPoint);
		pageBean.getListChild().add(viewBean);
		// Setting the page shows it at once; this view shows the totals given here and does not
		// compute them again.
		MainActivity.sMainActivity.setCurrentPageView(pageBean);
	}

	@Override
	public void onPageButton(int buttonId) {
		if (buttonId != R.id.page_commit_order) {
			return;
		}
		// The tag, not the text, tells whether a region was picked, since the text starts as the
		// ec_address label.
		if (mRegion.getTag() == null) {
			Toast.makeText(getContext(), R.string.ec_address_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("buyorin", getViewBean().getBuyorin()));
		// When the param is not an EcommerceDataBean, as for a cart order opened without a
		// product, no productId is sent.
		if (getViewBean().getParam() instanceof EcommerceDataBean) {
			form.add(new BasicNameValuePair("productId", ((EcommerceDataBean) getViewBean().getParam()).getId()));
		}
		// The address sent is the shown region text, a space and the typed address; an empty typed
		// address still leaves the trailing space.
		form.add(new BasicNameValuePair("address", mRegion.getText() + " " + mAddress.getText()));
		Requestor requestor = new Requestor(RequestParams.getEcOrderParams(), new UrlEncodedFormEntity(form,
				Charset.forName("UTF-8")), Requestor.Type.POST, false, getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				PageBean pageBean = new PageBean();
				pageBean.setPageTitle(getContext().getString(R.string.ec_order_success));
				pageBean.setRefreshVisibility(View.GONE);
				pageBean.setPayOderVisibility(View.VISIBLE);
				pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
				ViewBean viewBean = new ViewBean();
				viewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_COMMIT_SUCCESEE_ORDER);
				// The placed order parsed from the reply becomes the new view's param.
				viewBean.setParam(JSON.parseObject(result.getResponse(), OrderItemBean.class));
				pageBean.getListChild().add(viewBean);
				MainActivity.sMainActivity.setCurrentPageView(pageBean);
			}
		});
		requestor.request();
	}
}
