/*
 * Wraps an Android WebView that fills the view. JavaScript is on, UTF-8 is the default text
 * encoding, and a JsAndroidImp object is exposed to page scripts as "universal". Both refresh
 * paths reload the current page, and onStop and onResume pause and resume the WebView along with
 * the page.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.prinozo.universal.app.config.JsAndroidImp;
import com.prinozo.universal.bean.ViewBean;

/**
 * A web page: the address in the bean's params[0]. The refresh button reloads it.
 */
public class MyWebView extends RootView {
	private WebView mWebView;

	public MyWebView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		mWebView = new WebView(getContext());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// handing them to a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.addJavascriptInterface(new JsAndroidImp(getContext()), "universal");
		removeAllViews();
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Object[] params = getViewBean().getParams();
		// With no params or a null first entry, nothing loads and the view stays blank.
		if (params != null && params.length > 0 && params[0] != null) {
			mWebView.loadUrl(params[0].toString());
		}
	}

	@Override
	public void onRefresh() {
		mWebView.reload();
	}

	@Override
	public void autoRefresh(Object[] params) {
		mWebView.reload();
	}

	@Override
	public void onStop() {
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		mWebView.onResume();
	}
}
