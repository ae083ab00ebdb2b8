/*
 * Sends raw protobuf bytes to the content server by HTTP POST and reads the whole reply into
 * memory. The single instance is created lazily under a lock. Each call opens its own connection
 * and disconnects it in finally, so calls share no connection state.
 */
package com.prinozo.universal.task.common;

import com.prinozo.universal.app.config.AppConfiger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request to the content server (AppConfiger's SERVERHOST) and returns its reply. Blocking:
 * call it off the UI thread.
 */
public class HttpClientExecutor {
	/**
	 * Both connect and read time out after 15000 ms, that is 15 seconds.
	 */
	private static final int TIMEOUT = 15000;
	private static HttpClientExecutor instance = null;

	public static synchronized HttpClientExecutor getInstance() {
		if (instance == null) {
			instance = new HttpClientExecutor();
		}
		return instance;
	}

	private HttpClientExecutor() {
	}

	/**
	 * Sends the request of command cmd; returns the reply's bytes as they came, or null when the
	 * server can't be reached or answers with an error.
	 */
	public byte[] executePost(int cmd, byte[] request) {
		HttpURLConnection connection = null;
		try {
			// The command number travels in the query, for example ?cmd=12 for command 12, while
			// the body holds the request.
			URL url = new URL(AppConfiger.getAppConfiger().getSERVERHOST() + "?cmd=" + cmd);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-protobuf");
			OutputStream os = connection.getOutputStream();
			// A null request still sends a POST, with an empty body.
			if (request != null) {
				os.write(request);
			}
			os.close();
			// Any status other than 200 gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies the body in 4096-byte chunks until end of stream; the bytes are not unzipped
			// here.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// connection is null only when the URL or openConnection threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
