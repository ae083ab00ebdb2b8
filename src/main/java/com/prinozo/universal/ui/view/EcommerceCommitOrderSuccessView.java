/*
 * Extends OrderDetailView and only handles the pay button: it posts to the payment address of the
 * order's number and, on success, opens a new page with the status view and the order parsed from
 * the reply.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal1655.R;

/**
 * The order placed (-1027): the order in the bean's param. The page's pay button pays it and
 * shows the payment's status.
 */
public class EcommerceCommitOrderSuccessView extends OrderDetailView {

	public EcommerceCommitOrderSuccessView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void onPageButton(int buttonId) {
		if (buttonId != R.id.page_pay) {
			return;
		}
		// The param must be the OrderItemBean of the placed order; any other object fails the
		// cast.
		OrderItemBean order = (OrderItemBean) getViewBean().getParam();
		Requestor requestor = new Requestor(RequestParams.getEcPayParams(order.getOrderSn()), null, Requestor.Type.POST,
				false, getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				PageBean pageBean = new PageBean();
				pageBean.setPageTitle(getContext().getString(R.string.ec_pay_status));
				pageBean.setRefreshVisibility(View.GONE);
				pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
				ViewBean viewBean = new ViewBean();
				viewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_PAY_STATUS_VIEW);
				// The reply's response is parsed as an OrderItemBean, which becomes the param of
				// the status view.
				viewBean.setParam(JSON.parseObject(result.getResponse(), OrderItemBean.class));
				pageBean.getListChild().add(viewBean);
				// The new page becomes the current one through the main activity.
				MainActivity.sMainActivity.setCurrentPageView(pageBean);
			}
		});
		requestor.request();
	}
}
