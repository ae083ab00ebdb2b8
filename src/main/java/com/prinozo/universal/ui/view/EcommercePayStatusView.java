/*
 * Shows two lines of large text for one order, its order number and then paid or unpaid, read from
 * the OrderItemBean in the view bean's param, which must be that type and not null.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal1655.R;

/**
 * The payment's status (-1028): the order, as the payment service answered for it, in the bean's
 * param.
 */
public class EcommercePayStatusView extends RootView {

	public EcommercePayStatusView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		OrderItemBean order = (OrderItemBean) getViewBean().getParam();
		android.widget.TextView status = new android.widget.TextView(getContext());
		status.setTextSize(20);
		status.setText(getContext().getString(R.string.ec_order_sn, order.getOrderSn()) + "\n"
				+ getContext().getString("0".equals(order.getPayStatus()) ? R.string.ec_unpaid : R.string.ec_paid));
		addView(status);
	}
}
