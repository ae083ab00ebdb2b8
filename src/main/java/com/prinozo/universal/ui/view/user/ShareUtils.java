/*
 * Builds share text from a title and the application's share address.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;

import com.prinozo.universal.app.UniversalApplication;

/**
 * The text of a share: the title and the app's share address.
 */
public class ShareUtils {

	public static String[] getShareStringArray(Context context, String title) {
		return new String[] { title, ((UniversalApplication) context.getApplicationContext()).getShareUrl() };
	}

	public static String getShareContentFormat(Context context, String[] parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.length() > 0) {
				// Non-empty parts are joined by single spaces and null or empty parts are skipped,
				// so {"News", null, "x"} gives "News x".
				text.append(text.length() > 0 ? " " : "").append(part);
			}
		}
		return text.toString();
	}
}
