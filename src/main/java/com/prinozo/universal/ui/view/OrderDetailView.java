/*
 * Builds a read-only order page. initView casts the view bean's param to an order and adds one
 * padded TextView through line for each order field, then one for each order detail, all in the
 * vertical stack that RootView sets up. initView runs from RootView's constructor, so the bean and
 * its param must be set before the view is built.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.prinozo.universal.bean.OrderDetailBean;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal1655.R;

/**
 * One order (-1030), the order in the bean's param: its number, time, total, address, payment
 * and its lines.
 */
public class OrderDetailView extends RootView {

	public OrderDetailView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		// The param must be an OrderItemBean; any other type fails this cast inside the
		// constructor.
		OrderItemBean order = (OrderItemBean) getViewBean().getParam();
		line(getContext().getString(R.string.ec_order_sn, order.getOrderSn()));
		// The T between the date and the time becomes a space, and a missing time shows as an
		// empty line.
		line(order.getCreateDt() == null ? "" : order.getCreateDt().replace("T", " "));
		line(order.getTotalPrice());
		line(order.getAddress());
		// Only the pay status "0" reads unpaid; any other value, null included, reads paid.
		line(getContext().getString("0".equals(order.getPayStatus()) ? R.string.ec_unpaid : R.string.ec_paid));
		if (order.getOrderDetails() != null) {
			for (OrderDetailBean detail : order.getOrderDetails()) {
				line(getContext().getString(R.string.ec_order_line, detail.getProduct().getName(), detail.getQuantity(),
						EcommerceGoodsAdapter.priceText(getContext(), detail.getProduct())));
			}
		}
	}

	/** Shows one line of text; the other order pages show theirs the same way. */
	protected void line(String text) {
		TextView view = new TextView(getContext());
		// This converts 8 dp to pixels, so at density 2 the padding is 16 px. The bottom padding
		// stays 0, so each line's top padding alone separates it from the line above.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, 0);
		view.setText(text);
		addView(view);
	}
}
