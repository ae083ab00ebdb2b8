/*
 * Sends one HTTP request on a new thread, parses the body into a RequestResult and dispatches it
 * on the main thread to the one ResultCallback method that matches its code. A body entity makes
 * the request a POST whatever type says; without one, type's name is passed as the method.
 * setResultCallback must be called before request for the reply to be handled, and it gives a
 * ResultCallbackAction this requestor so that a 1015 reply can log in and call requestAgain.
 */
package com.prinozo.universal.ui.news.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinozo.universal.util.HttpUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * One call of the REST API, made off the UI thread; the callback that the reply's code names runs
 * on the UI thread: 2000 done, 2001 done with nothing new, 1015 a login is needed, 1000-1016 the
 * other refusals, 5555 no reply that can be read.
 */
public class Requestor {
	public enum Type {
		GET, POST, PUT, DELETE
	}

	public interface ResultCallback {
		void rc1000();

		void rc1001();

		void rc1002();

		void rc1003(Requestor requestor);

		void rc1004();

		void rc1005();

		void rc1006();

		void rc1007();

		void rc1008();

		void rc1009();

		void rc1012(RequestResult result);

		void rc1015();

		void rc1016();

		void rc2000(RequestResult result);

		void rc2001(RequestResult result);

		void rc5555();
	}

	/**
	 * Not final because requestAgain rewrites the token in it.
	 */
	private String url;
	private final HttpEntity entity;
	private final Type type;
	private ResultCallback callback;

	/**
	 * entity: the body of a POST (a form or multipart), or null; flag is not used here.
	 */
	public Requestor(String url, HttpEntity entity, Type type, boolean flag, Context context) {
		this.url = url;
		this.entity = entity;
		this.type = type;
	}

	public void setResultCallback(ResultCallback callback) {
		this.callback = callback;
		if (callback instanceof ResultCallbackAction) {
			((ResultCallbackAction) callback).requestor = this;
		}
	}

	/** Sends the request again, with the access token of the user logged in now. */
	public void requestAgain() {
		// Replaces only the first accessToken value, up to the next &: "?accessToken=old&x=1"
		// becomes "?accessToken=new&x=1"; a URL without a token is sent unchanged.
		url = url.replaceFirst("accessToken=[^&]*", RequestParams.token());
		request();
	}

	public void request() {
		// Made on the calling thread but bound to the main looper, so dispatch and every callback
		// run on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				if (entity != null) {
					HttpPost post = new HttpPost(url);
					post.setEntity(entity);
					body = HttpUtils.response2String(HttpUtils.getInstance().execute(post));
				} else {
					body = HttpUtils.response2String(HttpUtils.getInstance().exect(url, null, type.name()));
				}
				final RequestResult result = RequestResult.parse(body);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dispatch(result);
					}
				});
			}
		}).start();
	}

	private void dispatch(RequestResult result) {
		// With no callback set, the reply is dropped.
		if (callback == null) {
			return;
		}
		// Codes not listed, such as 1010, 1011, 1013 and 1014, fall to rc5555 like an unreadable
		// reply.
		switch (result == null ? 5555 : result.getCode()) {
		case 1000: callback.rc1000(); break;
		case 1001: callback.rc1001(); break;
		case 1002: callback.rc1002(); break;
		case 1003: callback.rc1003(this); break;
		case 1004: callback.rc1004(); break;
		case 1005: callback.rc1005(); break;
		case 1006: callback.rc1006(); break;
		case 1007: callback.rc1007(); break;
		case 1008: callback.rc1008(); break;
		case 1009: callback.rc1009(); break;
		case 1012: callback.rc1012(result); break;
		case 1015: callback.rc1015(); break;
		case 1016: callback.rc1016(); break;
		case 2000: callback.rc2000(result); break;
		case 2001: callback.rc2001(result); break;
		default: callback.rc5555();
		}
	}
}
