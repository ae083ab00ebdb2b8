/*
 * Default handling for every Requestor code; the views subclass it and override only rc2000.
 * Toasts are shown on MainActivity.sMainActivity, so that activity has to exist. A 1015 reply
 * opens the login dialog and, after a successful login, resends through the requestor stored here.
 */
package com.prinozo.universal.ui.news.http;

import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal1655.R;

/**
 * A callback that handles every code: a refusal shows the request error, 1015 asks the user to
 * log in and then sends the request again, 5555 shows that the request failed; the successes do
 * nothing until overridden.
 */
public class ResultCallbackAction implements Requestor.ResultCallback {
	/** The request that this callback answers, set by Requestor. */
	Requestor requestor;

	private void refused() {
		Toast.makeText(MainActivity.sMainActivity, R.string.request_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void rc1000() {
		refused();
	}

	@Override
	public void rc1001() {
		refused();
	}

	@Override
	public void rc1002() {
		refused();
	}

	@Override
	public void rc1003(Requestor requestor) {
		refused();
	}

	@Override
	public void rc1004() {
		refused();
	}

	@Override
	public void rc1005() {
		refused();
	}

	@Override
	public void rc1006() {
		refused();
	}

	@Override
	public void rc1007() {
		refused();
	}

	@Override
	public void rc1008() {
		refused();
	}

	@Override
	public void rc1009() {
		refused();
	}

	@Override
	public void rc1012(RequestResult result) {
		refused();
	}

	@Override
	public void rc1015() {
		// The login callback runs only after a successful login, so closing the dialog without
		// logging in leaves the request unsent.
		UserManager.Login(MainActivity.sMainActivity, new LoginCallBack() {
			@Override
			public void loginCallBack() {
				// requestAgain puts the new token into the URL, so the resent request carries the
				// new login.
				requestor.requestAgain();
			}
		});
	}

	@Override
	public void rc1016() {
		refused();
	}

	@Override
	public void rc2000(RequestResult result) {
	}

	@Override
	public void rc2001(RequestResult result) {
	}

	@Override
	public void rc5555() {
		Toast.makeText(MainActivity.sMainActivity, R.string.request_fail, Toast.LENGTH_SHORT).show();
	}
}
