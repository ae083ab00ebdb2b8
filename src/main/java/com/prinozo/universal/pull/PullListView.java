/*
 * Lists the logged-in user's messages from the REST API and fetches them again on every onResume.
 * initParams must run before initView, since the ListView takes the adapter made there. The
 * adapter shares getListDataBean with this view, so the request callback refills that list in
 * place and then calls notifyDataSetChanged. The page's setting button builds a new page holding
 * the settings view and makes it current.
 */
package com.prinozo.universal.pull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal1655.R;

/**
 * The user's push messages (-1016), loaded from the API each time the page shows; each opens as a
 * PullView. The page's setting button opens the message settings.
 */
public class PullListView extends RootView {
	private ListAdapter mAdapter;

	public PullListView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initParams() {
		// The adapter is given the view's own data list, not a copy, so later changes to that list
		// show after notifyDataSetChanged.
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
		// Sends a GET with the user message parameters; only rc2000 is overridden here, so other
		// result codes keep ResultCallbackAction's own behavior.
		Requestor requestor = new Requestor(RequestParams.getUserMessageParams(), null, Requestor.Type.GET, false,
				getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				// The list is cleared first, so each resume replaces it rather than adding the
				// same messages again.
				getListDataBean().clear();
				JSONArray messages = JSON.parseArray(result.getResponse());
				for (int i = 0; i < messages.size(); i++) {
					JSONObject message = messages.getJSONObject(i);
					DataBean bean = new DataBean();
					bean.setActionType(-3);
					bean.setTitle(message.getString("title"));
					bean.setDescribe(message.getString("content"));
					bean.setUserMessageId(message.getString("userMessageId"));
					bean.setRead(message.getBooleanValue("read"));
					bean.setImageUrl("default");
					getListDataBean().add(bean);
				}
				notifyDataSetChanged();
				// An empty reply still clears the list, and then tells the user there are no
				// messages.
				if (messages.isEmpty()) {
					Toast.makeText(getContext(), R.string.pull_list_empty, Toast.LENGTH_SHORT).show();
				}
			}
		});
		requestor.request();
	}

	@Override
	public void onPageButton(int buttonId) {
		// Only the setting button is handled; any other page button does nothing here.
		if (buttonId == R.id.page_setting) {
			PageBean pageBean = new PageBean();
			pageBean.setPageTitle(getContext().getString(R.string.pull_settings_title));
			// The settings page has nothing to reload, so its refresh button is hidden.
			pageBean.setRefreshVisibility(View.GONE);
			ViewBean viewBean = new ViewBean();
			viewBean.setViewStyle(ViewConstant.VIEW_PULL_SETTINGVIEW);
			pageBean.getListChild().add(viewBean);
			MainActivity.sMainActivity.setCurrentPageView(pageBean);
		}
	}
}
