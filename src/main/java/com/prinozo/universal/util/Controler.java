/*
 * Holds one static helper that asks the system input method service to hide the soft keyboard of
 * the window a given view belongs to.
 */
package com.prinozo.universal.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Controler {

	/** Hides the soft keyboard shown for the window of v. */
	public static void hideSoftInput(View v, Context context) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the view's window token is used, so the view must be attached to a window.
		manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
