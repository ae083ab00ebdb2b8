/*
 * Groups two static helpers. DevUtil reads screen size and density from the system resources and
 * scales design lengths to the screen. LogUtil writes each debug line to logcat and, once a file
 * has been set, appends it to that file.
 */
package com.prinozo.universal.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.ViewStyleBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Utils {

	/**
	 * The device's display and identity.
	 */
	public static class DevUtil {

		private static DisplayMetrics getDisplayMetrics() {
			// System resources describe the whole display, apart from any activity or its
			// configuration.
			return Resources.getSystem().getDisplayMetrics();
		}

		public static int getScreenWidth() {
			return getDisplayMetrics().widthPixels;
		}

		public static int getScreenHeight() {
			return getDisplayMetrics().heightPixels;
		}

		public static float getScreenDensity() {
			return getDisplayMetrics().density;
		}

		/**
		 * A length of the 320-wide design in this screen's pixels.
		 */
		public static int conver2LocalPX(int designPx) {
			// Multiplies before dividing so the integer result keeps precision: 20 on a
			// 720-pixel-wide screen gives 20 * 720 / 320 = 45, as the view-bean test checks.
			return designPx * getScreenWidth() / ViewStyleBean.STANDARD_WIDTH;
		}

		/**
		 * The device id that the application keeps in AppConfiger; never null.
		 */
		public static String getDevIMEI() {
			String id = AppConfiger.getAppConfiger().getDeviceID();
			return id == null ? "" : id;
		}
	}

	/**
	 * The app's log: logcat and the log file that feedback uploads.
	 */
	public static class LogUtil {
		private static final String TAG = "universal";

		/** The log file, named by the application at start. */
		public static File logFile;

		public static void d(String msg) {
			Log.d(TAG, msg);
			if (logFile == null) {
				return;
			}
			try {
				// The file is opened in append mode and closed for every line, so nothing stays
				// open between calls; if the write fails, the failure is logged and the line is
				// still in logcat.
				Writer out = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
				out.write(msg + "\n");
				out.close();
			} catch (IOException e) {
				Log.e(TAG, "log file", e);
			}
		}
	}
}
