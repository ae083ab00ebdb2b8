/*
 * Keeps one in-memory user for the app's run. loginInUser fills the fields and sets the state, and
 * loginOutUser resets them to their starting values. Nothing is saved, so a new process starts
 * logged out.
 */
package com.prinozo.universal.ui.login;

import android.content.Context;

/**
 * The logged-in user of this run of the app: login state, access token, id and name.
 */
public class UserBean {
	private static UserBean instance = null;

	private boolean loginState = false;
	/**
	 * Empty while logged out.
	 */
	private String myToken = "";
	private int userId = 0;
	private String userName = "";

	/**
	 * Created on the first call; every caller then shares this one object.
	 */
	public static UserBean getInstance() {
		if (instance == null) {
			instance = new UserBean();
		}
		return instance;
	}

	private UserBean() {
	}

	/**
	 * Keeps the user that the server accepted.
	 */
	public void loginInUser(String token, int userId, String userName) {
		this.myToken = token;
		this.userId = userId;
		this.userName = userName;
		this.loginState = true;
	}

	/**
	 * context is not used; every field goes back to its initial value.
	 */
	public void loginOutUser(Context context) {
		loginState = false;
		myToken = "";
		userId = 0;
		userName = "";
	}

	public boolean getLoginState() {
		return loginState;
	}

	public String getMyToken() {
		return myToken;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
