/*
 * One method, called once a login has succeeded.
 */
package com.prinozo.universal.ui.login;

/**
 * Called after a successful login.
 */
public interface LoginCallBack {
	void loginCallBack();
}
