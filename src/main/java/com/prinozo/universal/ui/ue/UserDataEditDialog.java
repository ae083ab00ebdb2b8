/*
 * Wraps a UserDataEditView in an AlertDialog whose save button posts the edited values as a UTF-8
 * form to the user info address. Only success is overridden, so refusals, a needed login and
 * failures fall to ResultCallbackAction's defaults.
 */
package com.prinozo.universal.ui.ue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal1655.R;

import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.nio.charset.Charset;

/**
 * The user's data in a dialog; saving sends the edited values to the API.
 */
public class UserDataEditDialog {
	private final AlertDialog mDialog;

	public UserDataEditDialog(final UserDataEditView view) {
		mDialog = new AlertDialog.Builder(view.getContext()).setTitle(R.string.user_data_title).setView(view)
				.setPositiveButton(R.string.user_data_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The values are read when save is pressed, not when the dialog is built,
						// so they include the user's edits.
						Requestor requestor = new Requestor(RequestParams.getUserInfoEditParams(),
								new UrlEncodedFormEntity(view.getValues(), Charset.forName("UTF-8")),
								Requestor.Type.POST, false, view.getContext());
						requestor.setResultCallback(new ResultCallbackAction() {
							@Override
							public void rc2000(RequestResult result) {
								Toast.makeText(view.getContext(), R.string.user_data_saved, Toast.LENGTH_SHORT).show();
							}
						});
						requestor.request();
					}
				}).setNegativeButton(R.string.user_log_out_cancel, null).create();
	}

	public void show() {
		mDialog.show();
	}
}
