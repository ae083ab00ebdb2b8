/*
 * Short toasts: a plain message, or a gold amount inserted into the notice_gold text.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.widget.Toast;

import com.prinozo.universal1655.R;

public class ToastUtils {

	public static void noticeWithOnlyMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** The gold the user was given for an action. */
	public static void noticeWithGold(Context context, String gold) {
		// The gold string fills the resource's format argument.
		Toast.makeText(context, context.getString(R.string.notice_gold, gold), Toast.LENGTH_SHORT).show();
	}
}
