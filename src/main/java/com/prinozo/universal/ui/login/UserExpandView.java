/*
 * Hosts a UserLoginView that reports back through loginCallBack, which returns to the previous
 * page and then runs the bean's own callback.
 */
package com.prinozo.universal.ui.login;

import android.content.Context;
import android.widget.FrameLayout;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.RootView;

/**
 * The login form in a page. After the login, the page that opened this one shows again and the
 * LoginCallBack in the bean's param (if any) runs.
 */
public abstract class UserExpandView extends RootView implements LoginCallBack {

	public UserExpandView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		// Cleared first, so calling initView again shows one form, not two.
		removeAllViews();
		// The form gets this view as its LoginCallBack.
		addView(new UserLoginView(getContext(), this));
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void loginCallBack() {
		// Without a page or a previous page nothing is shown again, but the param's callback still
		// runs.
		PageView page = getPageViewGroup();
		if (page != null && page.mPrePageView != null) {
			MainActivity.sMainActivity.setCurrentPageViewForGuider(page.mPrePageView);
		}
		// The param is called only when it is a LoginCallBack; any other param, or null, is
		// ignored.
		if (getViewBean().getParam() instanceof LoginCallBack) {
			((LoginCallBack) getViewBean().getParam()).loginCallBack();
		}
	}
}
