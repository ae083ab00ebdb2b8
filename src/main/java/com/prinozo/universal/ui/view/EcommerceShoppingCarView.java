/*
 * Shows the cart as one row per line with name, quantity and price. Each row has buttons that set
 * the quantity one lower, one higher or to zero, and below the rows come a total line and a
 * checkout button. Every change goes through call, which sends the request and, on a 2000 reply,
 * replaces mCart with the cart the server returns and redraws it all with show. totals sums price
 * and points for both the total line and the order form that checkout opens.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.OrderDetailBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal1655.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's cart (-1022): each product with its quantity (- and +) and removal, the
 * totals, and the way to fill in the order.
 */
public class EcommerceShoppingCarView extends RootView {
	private LinearLayout mLines;
	private TextView mTotal;
	/**
	 * Starts empty, so show and checkout work before the first reply; each reply replaces the list
	 * object.
	 */
	private List<OrderDetailBean> mCart = new ArrayList<OrderDetailBean>();

	public EcommerceShoppingCarView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		mLines = new LinearLayout(getContext());
		mLines.setOrientation(VERTICAL);
		addView(mLines);
		mTotal = new TextView(getContext());
		mTotal.setTextSize(18);
		addView(mTotal);
		Button checkout = new Button(getContext());
		checkout.setText(R.string.ec_checkout);
		checkout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkout();
			}
		});
		addView(checkout);
	}

	@Override
	public void onResume() {
		// Reloads the cart each time the page shows, with an empty product id and quantity 0 sent
		// as a GET.
		call(RequestParams.getEcCartParams("", 0), Requestor.Type.GET);
	}

	/** Calls the cart API; its reply is the cart, which shows. */
	private void call(String url, Requestor.Type type) {
		Requestor requestor = new Requestor(url, null, type, false, getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				mCart = JSON.parseArray(result.getResponse(), OrderDetailBean.class);
				show();
			}
		});
		requestor.request();
	}

	/** The totals of the lines: {price, points}. */
	public static String[] totals(List<OrderDetailBean> lines) {
		// BigDecimal keeps the decimal strings exact. For example, a line at "9.90" times 3 plus
		// one at "0.10" times 1 gives 29.80, which toPlainString prints with no exponent.
		BigDecimal price = BigDecimal.ZERO;
		BigDecimal point = BigDecimal.ZERO;
		for (OrderDetailBean line : lines) {
			BigDecimal quantity = BigDecimal.valueOf(line.getQuantity());
			// A null or empty price or point adds nothing for that line; a non-numeric string
			// makes new BigDecimal throw NumberFormatException.
			if (line.getProduct().getPrice() != null && line.getProduct().getPrice().length() > 0) {
				price = price.add(new BigDecimal(line.getProduct().getPrice()).multiply(quantity));
			}
			if (line.getProduct().getPoint() != null && line.getProduct().getPoint().length() > 0) {
				point = point.add(new BigDecimal(line.getProduct().getPoint()).multiply(quantity));
			}
		}
		return new String[] { price.toPlainString(), point.toPlainString() };
	}

	private void show() {
		// Rows are rebuilt from scratch on each reply, so buttons that hold old target quantities
		// are dropped.
		mLines.removeAllViews();
		for (final OrderDetailBean line : mCart) {
			LinearLayout row = new LinearLayout(getContext());
			TextView text = new TextView(getContext());
			text.setText(getContext().getString(R.string.ec_order_line, line.getProduct().getName(), line.getQuantity(),
					EcommerceGoodsAdapter.priceText(getContext(), line.getProduct())));
			row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			// On a line of quantity 1, the minus button asks for 0, which button sends as a
			// DELETE, the same as remove.
			row.addView(button("-", line, line.getQuantity() - 1));
			row.addView(button("+", line, line.getQuantity() + 1));
			row.addView(button(getContext().getString(R.string.ec_cart_remove), line, 0));
			mLines.addView(row);
		}
		String[] totals = totals(mCart);
		mTotal.setText(mCart.isEmpty() ? getContext().getString(R.string.ec_cart_empty)
				: getContext().getString(R.string.ec_cart_total, totals[0], totals[1]));
	}

	/** A button that sets the line's quantity (0 removes it). */
	private Button button(String text, final OrderDetailBean line, final int quantity) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A target of 1 or more is sent as a PUT with the new quantity; 0 or less is sent
				// as a DELETE.
				call(RequestParams.getEcCartParams(line.getProduct().getId(), quantity),
						quantity > 0 ? Requestor.Type.PUT : Requestor.Type.DELETE);
			}
		});
		return button;
	}

	private void checkout() {
		// An empty cart opens no order form.
		if (mCart.isEmpty()) {
			return;
		}
		String[] totals = totals(mCart);
		// The totals go to the order form as strings, price first and then points.
		EcommerceFillInOrderView.open(getContext(), "1", null, totals[0], totals[1]);
	}
}
