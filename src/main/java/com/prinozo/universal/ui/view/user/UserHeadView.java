/*
 * Builds a one-row header of avatar, user name and a button, and keeps the name and button text in
 * step with the login state held by UserBean. initView builds the row once and calls show, and
 * show runs again after a logout, after the login callback and on resume, so the row reflects the
 * state at that moment. A tap either logs out in place or starts the login flow with this view as
 * its callback.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal1655.R;

/**
 * The user's header (-1024): avatar and name, with a button that logs in or out.
 */
public class UserHeadView extends RootView implements View.OnClickListener, LoginCallBack {
	private TextView mName;
	private Button mButton;

	public UserHeadView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		// 10 dp in whole pixels; the cast truncates, so density 1.5 gives 15 and density 2.0 gives
		// 20.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);
		ImageView avatar = new ImageView(getContext());
		avatar.setImageResource(R.drawable.icon);
		mName = new TextView(getContext());
		mName.setTextSize(18);
		mName.setPadding(padding, 0, padding, 0);
		mButton = new Button(getContext());
		mButton.setOnClickListener(this);
		row.addView(avatar);
		// Width 0 with weight 1 lets the name take all the space the avatar and button leave,
		// which pushes the button to the right end.
		row.addView(mName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		row.addView(mButton);
		addView(row);
		show();
	}

	/**
	 * Needs mName and mButton, so it is only valid once initView has built them.
	 */
	private void show() {
		boolean in = UserBean.getInstance().getLoginState();
		mName.setText(in ? UserBean.getInstance().getUserName() : getContext().getString(R.string.user_head_logged_out));
		mButton.setText(in ? R.string.user_head_logout : R.string.user_login_title);
	}

	@Override
	public void onClick(View v) {
		if (UserBean.getInstance().getLoginState()) {
			// A logout finishes here, so show is called at once; a login finishes later, through
			// loginCallBack.
			UserRegister.getInstance(getContext()).unRegister();
			UserBean.getInstance().loginOutUser(getContext());
			show();
		} else {
			UserManager.Login(getContext(), this);
		}
	}

	@Override
	public void loginCallBack() {
		show();
	}

	@Override
	public void onResume() {
		show();
	}
}
