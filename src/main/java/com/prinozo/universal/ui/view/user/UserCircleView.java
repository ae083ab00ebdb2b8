/*
 * Shows the posts for the target in arg1 as a vertical stack of views built through ListAdapter,
 * fetched by GET from the comment address that PictureCommentView posts to. The first load starts
 * in initView, and onRefresh and autoRefresh reload. The page's comment button opens the comment
 * form for the same target, whose success path auto-refreshes the previous page.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * The circle of a target (-1023, the target id in arg1): the users' posts about it. The page's
 * comment button opens PictureCommentView; pulled down, or after a new post, it reloads.
 */
public class UserCircleView extends RootView {
	private LinearLayout mPosts;

	public UserCircleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		mPosts = new LinearLayout(getContext());
		mPosts.setOrientation(VERTICAL);
		addView(mPosts);
		// The request is sent as soon as the view is built.
		load();
	}

	private void load() {
		Requestor requestor = new Requestor(RequestParams.getUserCommentParams(getViewBean().getArg1()), null,
				Requestor.Type.GET, false, getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				// The old posts are cleared before parsing, so each load replaces the list.
				getListDataBean().clear();
				JSONArray posts = JSON.parseArray(result.getResponse());
				for (int i = 0; i < posts.size(); i++) {
					JSONObject post = posts.getJSONObject(i);
					DataBean bean = new DataBean();
					bean.setTitle(post.getString("userName"));
					bean.setDescribe(post.getString("content"));
					String picture = post.getString("picture");
					// A missing or empty picture becomes "default", which is used as that post's
					// image address.
					bean.setImageUrl(picture == null || picture.length() == 0 ? "default" : picture);
					getListDataBean().add(bean);
				}
				show();
			}
		});
		requestor.request();
	}

	/**
	 * Rebuilds every row through the adapter's getView with no recycled view; with zero posts, an
	 * empty-circle message takes their place.
	 */
	private void show() {
		mPosts.removeAllViews();
		ListAdapter adapter = new ListAdapter(getContext(), getListDataBean(), this);
		for (int i = 0; i < adapter.getCount(); i++) {
			mPosts.addView(adapter.getView(i, null, mPosts));
		}
		if (adapter.getCount() == 0) {
			TextView empty = new TextView(getContext());
			empty.setText(R.string.user_circle_empty);
			mPosts.addView(empty);
		}
	}

	@Override
	public void onRefresh() {
		load();
	}

	@Override
	public void autoRefresh(Object[] params) {
		// Ignores params: any auto refresh just reloads.
		load();
	}

	@Override
	public void onPageButton(int buttonId) {
		if (buttonId == R.id.page_comment) {
			PageBean pageBean = new PageBean();
			pageBean.setPageTitle(getContext().getString(R.string.user_comment_send));
			pageBean.setRefreshVisibility(View.GONE);
			pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
			ViewBean viewBean = new ViewBean();
			viewBean.setViewStyle(ViewConstant.VIEW_USER_COMMENTVIEW);
			// The comment page gets the same arg1, so its post goes to this circle's target.
			viewBean.setArg1(getViewBean().getArg1());
			pageBean.getListChild().add(viewBean);
			MainActivity.sMainActivity.setCurrentPageView(pageBean);
		}
	}
}
