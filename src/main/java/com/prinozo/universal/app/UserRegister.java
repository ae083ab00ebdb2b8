/*
 * Saves the logged-in user's token, id and name in private SharedPreferences. When the singleton
 * is first built, it logs that user into UserBean unless UserBean is already logged in.
 */
package com.prinozo.universal.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinozo.universal.ui.login.UserBean;

/**
 * The user registered on this device: kept across starts, and logged in again when the app
 * starts.
 */
public class UserRegister {
	private static final String PREFS = "user_register";
	private static UserRegister instance = null;
	private final SharedPreferences prefs;

	public static synchronized UserRegister getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton never holds an activity.
			instance = new UserRegister(context.getApplicationContext());
		}
		return instance;
	}

	private UserRegister(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The saved token decides; the id and name defaults apply only if those keys are missing.
		if (prefs.contains("token") && !UserBean.getInstance().getLoginState()) {
			UserBean.getInstance().loginInUser(prefs.getString("token", ""), prefs.getInt("id", 0),
					prefs.getString("name", ""));
		}
	}

	/** Keeps the user who logged in. */
	public void register(String token, int userId, String userName) {
		// commit writes synchronously, so the user is on disk when this returns.
		prefs.edit().putString("token", token).putInt("id", userId).putString("name", userName).commit();
	}

	public void unRegister() {
		// Removes every saved key, so the next start logs no one in. UserBean's current state is
		// not changed here.
		prefs.edit().clear().commit();
	}

	public UserBean getUser() {
		return UserBean.getInstance();
	}
}
