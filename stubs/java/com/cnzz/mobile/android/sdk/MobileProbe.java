/*
 * Stand-in for CNZZ's MobileProbe (an analytics service, not to be had here): only onEvent, which
 * writes the event to the log instead of sending it.
 */
package com.cnzz.mobile.android.sdk;

import android.content.Context;
import android.util.Log;

public class MobileProbe {
	public static void onEvent(Context context, String event, int count) {
		Log.d("MobileProbe", event + " x" + count);
	}
}
