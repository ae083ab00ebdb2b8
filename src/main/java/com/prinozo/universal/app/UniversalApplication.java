/*
 * At process start, loads the config.ini asset into a Properties object. It copies the ids,
 * version, tab bar style, server host and API into the AppConfiger singleton, along with the
 * device's Android id. It then points Utils.LogUtil at a private log file, writing the header only
 * the first time. The share address is kept here, and a download address overrides it once set.
 */
package com.prinozo.universal.app;

import android.app.Application;
import android.provider.Settings;

import com.baidu.mapapi.BMapManager;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1655.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application: reads the settings in the asset config.ini into AppConfiger at start, and keeps
 * the app log that the feedback page uploads.
 */
public class UniversalApplication extends Application {

	/** The map manager, made by the first map that needs it. */
	public BMapManager mMapMan;

	private String shareUrl = "";
	private String dowloadUrl = "";

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfiger configer = AppConfiger.getAppConfiger();
		Properties config = new Properties();
		try {
			// When the asset is missing or unreadable, the Properties stay empty and every setting
			// below uses its default, e.g. APP_ID -1 and APP_VERSION 0.
			InputStream is = getAssets().open("config.ini");
			config.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The numeric keys must hold numbers; a non-numeric value throws NumberFormatException out
		// of onCreate.
		configer.setAPP_ID(Integer.parseInt(config.getProperty("APP_ID", "-1")));
		configer.setENTERPRISE_ID(Integer.parseInt(config.getProperty("ENTERPRISE_ID", "-1")));
		configer.setAPP_VERSION(Double.parseDouble(config.getProperty("APP_VERSION", "0")));
		configer.setGUIDERBAR_STYLE(Integer.parseInt(config.getProperty("GUIDERBAR_STYLE", "0")));
		// Without these keys, the host and API keep the values AppConfiger already holds.
		configer.setSERVERHOST(config.getProperty("SERVERHOST", configer.getSERVERHOST()));
		configer.setAPI(config.getProperty("API", configer.getAPI()));
		shareUrl = config.getProperty("SHARE_URL", "");
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null; it is stored as "" so the device id is never null.
		configer.setDeviceID(deviceId == null ? "" : deviceId);
		createLog();
	}

	/**
	 * Starts the app log, headed by the app's name, unless it is already there.
	 */
	private void createLog() {
		File log = getFileStreamPath(getPackageName() + "_log.txt");
		// Set on every start, even when the file already exists, so logging always goes to this
		// file.
		Utils.LogUtil.logFile = log;
		if (log.exists()) {
			return;
		}
		try {
			// openFileOutput writes in the private folder that getFileStreamPath names, so this
			// creates the very file just checked.
			FileOutputStream fos = openFileOutput(log.getName(), MODE_PRIVATE);
			fos.write((getAppName() + getString(R.string.log_file)).getBytes("UTF-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAppName() {
		return getString(R.string.app_name);
	}

	/**
	 * The address shared with the app: its download address once the version check found one.
	 */
	public String getShareUrl() {
		// Example: with no download address set, dowloadUrl has length 0 and the SHARE_URL read
		// from config.ini is returned.
		return dowloadUrl.length() > 0 ? dowloadUrl : shareUrl;
	}

	public void setDowloadUrl(String dowloadUrl) {
		this.dowloadUrl = dowloadUrl;
	}
}
