/*
 * Collects a name and phone number, sends them as the user-check command on a worker thread and
 * handles the reply back on the main thread. onReply either shows a failure toast or stores the
 * returned token and user id, closes the dialog given by setDialog and runs the callback.
 */
package com.prinozo.universal.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PbUpdateUserCheckSC;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal1655.R;

/**
 * The login form: the content server checks the name and phone number; on success the user is
 * logged in and registered, the dialog (if any) closes and the callback runs.
 */
public class UserLoginView extends LinearLayout implements View.OnClickListener {
	private final LoginCallBack callBack;
	private final EditText name;
	private final EditText phone;
	/**
	 * Set after construction by setDialog; while it is null, a successful reply only updates the
	 * state text and runs the callback.
	 */
	private Dialog dialog;

	public UserLoginView(Context context, LoginCallBack callBack) {
		super(context);
		this.callBack = callBack;
		LayoutInflater.from(context).inflate(R.layout.user_login, this, true);
		name = (EditText) findViewById(R.id.user_login_name);
		phone = (EditText) findViewById(R.id.user_login_phone);
		findViewById(R.id.user_login_button).setOnClickListener(this);
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed, so input of spaces alone counts as empty and no request is
		// sent.
		final String userName = name.getText().toString().trim();
		String phoneNum = phone.getText().toString().trim();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(getContext(), R.string.user_login_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		final ViewBean viewBean = new ViewBean();
		viewBean.setRequestDataStyle(PBCMD.PbUpdateUserCheckCMD.getNumber());
		viewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), viewBean,
				new String[] { userName, phoneNum }));
		// Bound to the main looper, so onReply, which touches views and toasts, runs on the UI
		// thread and not on the worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call; data may be null when the request fails, which onReply
				// turns into the request_fail toast.
				final byte[] data = HttpClientExecutor.getInstance().executePost(viewBean.getRequestDataStyle(),
						viewBean.getRequestParameters());
				handler.post(new Runnable() {
					@Override
					public void run() {
						onReply(userName, data);
					}
				});
			}
		}).start();
	}

	private void onReply(String userName, byte[] data) {
		int cmd = PBCMD.PbUpdateUserCheckCMD.getNumber();
		// checkResultError decides success; on failure the toast tells a failed request (no bytes)
		// apart from a refused check (bytes that do not pass).
		if (!UnZipDataFactroy.checkResultError(getContext(), cmd, data)) {
			Toast.makeText(getContext(), data == null ? R.string.request_fail : R.string.user_login_refused,
					Toast.LENGTH_SHORT).show();
			return;
		}
		PbUpdateUserCheckSC sc = (PbUpdateUserCheckSC) UnZipDataFactroy.factroy(getContext(), cmd, data);
		// The token, id and name reach both UserBean and UserRegister before the dialog closes and
		// the callback runs, so a callback that resends a request already sees the new token.
		UserBean.getInstance().loginInUser(sc.getVarAccessToken(), sc.getIntUserId(), userName);
		UserRegister.getInstance(getContext()).register(sc.getVarAccessToken(), sc.getIntUserId(), userName);
		((TextView) findViewById(R.id.user_login_state)).setText(getContext().getString(R.string.user_login_done,
				userName));
		if (dialog != null) {
			dialog.dismiss();
		}
		if (callBack != null) {
			callBack.loginCallBack();
		}
	}
}
