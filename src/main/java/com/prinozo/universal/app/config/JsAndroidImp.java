/*
 * Methods a WebView's script can call once an instance is added as a JavaScript interface. Android
 * exposes only methods marked @JavascriptInterface.
 */
package com.prinozo.universal.app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * What the script of a web page in the app may call, as window.universal.
 */
public class JsAndroidImp {
	private final Context context;

	public JsAndroidImp(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Opens the dialler with the number. */
	@JavascriptInterface
	public void call(String phoneNumber) {
		// ACTION_DIAL only fills in the dialler; the user still places the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
	}
}
