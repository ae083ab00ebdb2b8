/*
 * Static helpers for two dialogs: a plain-text share through the system chooser, and an address
 * picker whose confirm button hands the LocationSelectView's result to the caller.
 */
package com.prinozo.universal.ui.view.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.prinozo.universal.ui.view.LocationSelectView;
import com.prinozo.universal1655.R;

public class DialogUtils {

	/** Gets the address picked: "province#city#county". */
	public interface OnAddressSelectedListener {
		void onSelected(String address);
	}

	/**
	 * Shares the title and message through the device's share chooser. The picture and target are
	 * not sent: the chooser takes text.
	 */
	public static void showShareMediaDialog(Context context, String title, String msg, String targetId, Bitmap bmp,
			String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, msg);
		// createChooser makes the user pick the receiving app each time; the chooser is titled
		// with share_title.
		context.startActivity(Intent.createChooser(send, context.getString(R.string.share_title)));
	}

	/** The province, city and county wheels in a dialog. */
	public static void showAddressSelecetView(Context context, final OnAddressSelectedListener listener) {
		// Final so that the button's click handler can read the view's selection when pressed,
		// after the user has turned the wheels.
		final LocationSelectView view = new LocationSelectView(context);
		// The confirm and cancel buttons reuse the log-out labels; cancelling closes the dialog
		// without calling the listener.
		new AlertDialog.Builder(context).setTitle(R.string.address_select_title).setView(view)
				.setPositiveButton(R.string.user_log_out_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSelected(view.getResult());
					}
				}).setNegativeButton(R.string.user_log_out_cancel, null).show();
	}
}
