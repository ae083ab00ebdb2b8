/*
 * Polls the user's messages in the background. onCreate starts mPull on the main looper; mPull
 * calls pull and reposts itself every INTERVAL until onDestroy removes it. pull returns early
 * unless the receive setting is on and a user is logged in; otherwise it sends a GET whose
 * callback posts one notification per unread message id not yet in mNotified. The service is only
 * started, never bound.
 */
package com.prinozo.universal.pull;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal1655.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The push messages of the REST API: while the setting (PullSettingsView) is on and a user is
 * logged in, the service asks for the user's messages now and then and posts a notification for
 * each unread one not posted yet; a tap on it opens the app.
 */
public class PullService extends Service {
	/** The path that marks a message read (PUT accessToken, userMessageId). */
	public static final String READ_API = "/user/message/read";

	/** How often, in milliseconds, the messages are asked for. */
	private static final long INTERVAL = 10 * 60 * 1000;
	/**
	 * The notification channel id; on API 26 and later onCreate creates it, named after the
	 * settings page title.
	 */
	private static final String CHANNEL = "pull";

	/**
	 * Bound to the main looper, so mPull always runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Ids already notified during this service's life; the set is kept only in memory, so a new
	 * instance starts empty.
	 */
	private final Set<String> mNotified = new HashSet<String>();
	private final Runnable mPull = new Runnable() {
		@Override
		public void run() {
			pull();
			// Reposted after every run, even when pull returned early, so a change of setting or
			// login is seen within 600000 ms (ten minutes).
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL, getString(R.string.pull_settings_title),
							NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The first poll runs as soon as the main looper reaches it, not after one interval.
		mHandler.post(mPull);
	}

	@Override
	public void onDestroy() {
		// Without this the runnable would keep reposting itself after the service ends.
		mHandler.removeCallbacks(mPull);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void pull() {
		// Reads the same preference as PullSettingsView with the same default, true, so a user who
		// never opened the settings still gets notifications.
		if (!getSharedPreferences(PullSettingsView.PREFS, MODE_PRIVATE).getBoolean(PullSettingsView.RECEIVE, true)
				|| !UserBean.getInstance().getLoginState()) {
			return;
		}
		Requestor requestor = new Requestor(RequestParams.getUserMessageParams(), null, Requestor.Type.GET, false,
				this);
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				JSONArray messages = JSON.parseArray(result.getResponse());
				for (int i = 0; i < messages.size(); i++) {
					JSONObject message = messages.getJSONObject(i);
					// add returns false for an id already in the set, so a message still unread on
					// the next poll is not notified twice; read messages are never added.
					if (!message.getBooleanValue("read") && mNotified.add(message.getString("userMessageId"))) {
						postNotification(message);
					}
				}
			}

			// The service asks nobody to log in and shows no failure: it asks again later.
			@Override
			public void rc1015() {
			}

			@Override
			public void rc5555() {
			}
		});
		requestor.request();
	}

	@SuppressWarnings("deprecation")
	private void postNotification(JSONObject message) {
		// API 26 and later need the channel in the builder; older versions use the deprecated
		// one-argument constructor, hence the suppression.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL)
				: new Notification.Builder(this);
		// A tap opens MainActivity and the notification then clears itself. The notification id is
		// the message id's hashCode, so one message always maps to the same id.
		builder.setSmallIcon(R.drawable.icon).setContentTitle(message.getString("title"))
				.setContentText(message.getString("content")).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
						PendingIntent.FLAG_IMMUTABLE));
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(message.getString("userMessageId")
				.hashCode(), builder.build());
	}
}
