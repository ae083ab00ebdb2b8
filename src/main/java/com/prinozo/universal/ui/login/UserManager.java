/*
 * Builds a dialog with no title around a UserLoginView and hands the form that dialog, so a
 * successful login closes it.
 */
package com.prinozo.universal.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Logs the user in.
 */
public class UserManager {

	/**
	 * Shows the login form in a dialog; callBack, if any, runs after a successful login.
	 */
	public static void Login(Context context, LoginCallBack callBack) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		UserLoginView form = new UserLoginView(context, callBack);
		form.setDialog(dialog);
		dialog.setContentView(form);
		dialog.show();
	}
}
