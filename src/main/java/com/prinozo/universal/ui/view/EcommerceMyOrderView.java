/*
 * Shows the user's orders in a full-screen ListView that initView creates. Each onResume sends a
 * fresh GET for the orders. On a 2000 reply it parses the JSON array and sets a new
 * OrderItemAdapter, replacing any earlier one. onResume relies on initView having created mList
 * first.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.OrderItemAdapter;

/**
 * The user's orders (151), loaded each time the page shows; each opens its detail.
 */
public class EcommerceMyOrderView extends RootView {
	private ListView mList;

	public EcommerceMyOrderView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		mList = new ListView(getContext());
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onResume() {
		Requestor requestor = new Requestor(RequestParams.getEcOrderParams(), null, Requestor.Type.GET, false,
				getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				// A new adapter for each reply instead of updating the old one, so nothing is
				// carried over from an earlier visit.
				mList.setAdapter(new OrderItemAdapter(getContext(), JSON.parseArray(result.getResponse(),
						OrderItemBean.class)));
			}
		});
		requestor.request();
	}
}
