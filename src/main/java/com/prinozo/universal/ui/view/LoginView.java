/*
 * Adds nothing to UserExpandView; it only passes the context, view bean and refresh flag up, under
 * its own class.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.UserExpandView;

/**
 * The login page (-1006).
 */
public class LoginView extends UserExpandView {

	public LoginView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
