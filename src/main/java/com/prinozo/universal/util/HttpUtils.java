/*
 * Wraps one shared Apache HttpClient in a lazily created singleton and turns a URL, a Bundle of
 * parameters and a method name into a request. exect builds the name-value pairs, puts them into
 * the query string or a form body, and passes the request to execute, which turns any IOException
 * into a null response. response2String then reads the body as text and also gives null on
 * failure, so callers check for null at each step instead of catching exceptions.
 */
package com.prinozo.universal.util;

import android.os.Bundle;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls of the REST API (AppConfiger's API) with Apache HttpClient. Blocking: call them off the UI
 * thread.
 */
public class HttpUtils {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static HttpUtils instance = null;
	/**
	 * Plain HTTP only: HttpClient's TLS socket factory clashes with the older
	 * org.apache.http.conn.ssl classes that the Android framework still carries.
	 */
	private final HttpClient client = HttpClientBuilder.create().setConnectionManager(
			new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();

	/**
	 * Synchronized so that two threads calling it for the first time at once cannot build two
	 * clients.
	 */
	public static synchronized HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	private HttpUtils() {
	}

	/**
	 * Calls url with method (GET, POST, PUT or DELETE); the params go in the query of a GET or
	 * DELETE and in the form of a POST or PUT. Null when the server can't be reached.
	 */
	public HttpResponse exect(String url, Bundle params, String method) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				// Every Bundle value becomes text through String.valueOf, so an int 5 is sent as 5
				// and a null value as the text null.
				pairs.add(new BasicNameValuePair(key, String.valueOf(params.get(key))));
			}
		}
		// Form-encoded in UTF-8: the pairs a=1 and b=x y become a=1&b=x+y.
		String query = URLEncodedUtils.format(pairs, UTF_8);
		// Joins with & when the URL already has a query, so a URL ending in list?id=3 with a=1
		// ends in list?id=3&a=1; an empty Bundle leaves the URL as it is.
		String withQuery = pairs.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
		HttpUriRequest request;
		// POST and PUT carry the pairs only in the body and use the bare url, not withQuery.
		// Method names are matched case-sensitively, so any other text, including post or null,
		// falls through to GET.
		if ("POST".equals(method) || "PUT".equals(method)) {
			HttpEntityEnclosingRequestBase withBody = "POST".equals(method) ? new HttpPost(url) : new HttpPut(url);
			withBody.setEntity(new UrlEncodedFormEntity(pairs, UTF_8));
			request = withBody;
		} else if ("DELETE".equals(method)) {
			request = new HttpDelete(withQuery);
		} else {
			request = new HttpGet(withQuery);
		}
		return execute(request);
	}

	/** Sends the request; null when the server can't be reached. */
	public HttpResponse execute(HttpUriRequest request) {
		try {
			return client.execute(request);
		} catch (IOException e) {
			e.printStackTrace();
			// On success the body is left unread for the caller; with the pooling manager the
			// connection goes back to the pool once the entity is consumed, as response2String
			// does.
			return null;
		}
	}

	/** The response's body as text, or null. */
	public static String response2String(HttpResponse response) {
		// Covers both a call that failed in execute and a reply that has no body.
		if (response == null || response.getEntity() == null) {
			return null;
		}
		try {
			// UTF-8 is only the fallback: a charset named in the response's Content-Type takes
			// precedence.
			return EntityUtils.toString(response.getEntity(), UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
