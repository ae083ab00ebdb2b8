/*
 * Lists the user's action records in a ListView backed by the inherited list data. initParams
 * builds the adapter before initView attaches it. onResume fetches records unless data is already
 * there and the view is not set to always refresh. Each result rebuilds the list, giving every
 * record a title and a label chosen by its action type.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal1655.R;

/**
 * The user's record of favourites, joins and orders (61445), loaded from the API again each time
 * the page shows.
 */
public class UserActionRecordView extends RootView {
	private ListAdapter mAdapter;

	public UserActionRecordView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initParams() {
		// Must run before initView, which hands this adapter to the list view.
		mAdapter = new ListAdapter(getContext(), getListDataBean(), this);
		setAdapter(mAdapter);
	}

	@Override
	public void initView() {
		ListView list = new ListView(getContext());
		list.setAdapter(mAdapter);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onResume() {
		// The request is skipped only when the view need not always refresh and already holds
		// data, so the first showing always loads.
		if (!getViewBean().getAlwaysRefresh() && !getListDataBean().isEmpty()) {
			return;
		}
		Requestor requestor = new Requestor(RequestParams.getUserActionRecordParams(), null, Requestor.Type.GET, false,
				getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				// Clearing before parsing replaces the old records instead of appending to them.
				getListDataBean().clear();
				JSONArray actions = JSON.parseArray(result.getResponse());
				for (int i = 0; i < actions.size(); i++) {
					JSONObject action = actions.getJSONObject(i);
					DataBean bean = new DataBean();
					bean.setTitle(action.getString("title"));
					bean.setDescribe(getContext().getString(name(action.getString("actionType"))));
					bean.setImageUrl("default");
					getListDataBean().add(bean);
				}
				notifyDataSetChanged();
			}
		});
		requestor.request();
	}

	private static int name(String actionType) {
		if ("ACTIVITIES_FAV".equals(actionType)) {
			return R.string.action_record_fav;
		}
		// FAV and JOIN get their own labels; any other or missing type falls back to the order
		// label.
		return "ACTIVITIES_JOIN".equals(actionType) ? R.string.action_record_join : R.string.action_record_order;
	}
}
