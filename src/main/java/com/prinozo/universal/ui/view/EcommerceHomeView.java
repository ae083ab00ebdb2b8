/*
 * Shows a full-screen list of goods for one category. initParams makes an empty list and its
 * adapter and registers the adapter with the RootView. initView puts that adapter into a new
 * ListView and requests the first COUNT goods. On a 2000 reply, the JSON array is parsed and
 * appended to the same shared list, the adapter is told to redraw, and an empty result shows a
 * short toast. initParams must run before initView, because initView uses mAdapter.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop front (101): the goods of the category in the bean's param; a row opens its goods
 * page.
 */
public class EcommerceHomeView extends RootView {
	/**
	 * Size of the single request: offset 0 and up to 20 goods.
	 */
	private static final int COUNT = 20;
	private List<EcommerceDataBean> mGoods;
	private EcommerceGoodsAdapter mAdapter;

	public EcommerceHomeView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initParams() {
		mGoods = new ArrayList<EcommerceDataBean>();
		mAdapter = new EcommerceGoodsAdapter(getContext(), mGoods, this);
		setAdapter(mAdapter);
	}

	@Override
	public void initView() {
		ListView list = new ListView(getContext());
		list.setAdapter(mAdapter);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The query takes the bean's param as text, starting at offset 0 with room for COUNT
		// items.
		Requestor requestor = new Requestor(RequestParams.getEcProductListParams(String.valueOf(getViewBean().getParam()),
				0, COUNT), null, Requestor.Type.GET, false, getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				// Appends instead of replacing, so the adapter keeps the list object it was given
				// in initParams.
				mGoods.addAll(JSON.parseArray(result.getResponse(), EcommerceDataBean.class));
				notifyDataSetChanged();
				// Checked after appending, so the toast appears only when the reply held no goods
				// and none were there before.
				if (mGoods.isEmpty()) {
					Toast.makeText(getContext(), R.string.no_reuslt, Toast.LENGTH_SHORT).show();
				}
			}
		});
		requestor.request();
	}
}
