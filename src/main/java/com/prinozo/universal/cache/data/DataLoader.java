/*
 * Saves and reads raw reply bytes, one file per cache name, in a folder picked once when the
 * singleton is built. MainActivity writes a reply after a good request and reads it back when a
 * request fails. The three file methods are synchronized on the one instance, so a read can't
 * interleave with a write made through it.
 */
package com.prinozo.universal.cache.data;

import android.content.Context;
import android.os.Environment;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The content server's replies kept on the device's storage under their cache names, so that a
 * page shows without the network. The folder is the one VersionInfoView clears:
 * .../cache/cachefu/<app version>/data_cache.
 */
public class DataLoader {
	private static DataLoader instance = null;
	private final File folder;

	/**
	 * Keeps the application context, so no activity is held.
	 */
	public static synchronized DataLoader getInstance(Context context) {
		if (instance == null) {
			instance = new DataLoader(context.getApplicationContext());
		}
		return instance;
	}

	private DataLoader(Context context) {
		File cache;
		// External storage is used when mounted, otherwise the app's internal cache folder. The
		// app version in the path gives each version its own folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cache = new File(Environment.getExternalStorageDirectory(), "Android/data/"
					+ context.getPackageName() + "/cache");
		} else {
			cache = context.getCacheDir();
		}
		folder = new File(cache, "cachefu/" + AppConfiger.getAppConfiger().getAPP_VERSION() + "/"
				+ StringUtil.underscore("DataCache"));
	}

	private File file(String cacheName) {
		try {
			// URL encoding makes any cache name a single legal file name, e.g. "a/b" becomes
			// "a%2Fb" instead of a subfolder. UTF-8 is always supported, so the exception is not
			// expected.
			return new File(folder, URLEncoder.encode(cacheName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The bytes kept under this name, or null.
	 */
	public synchronized byte[] getCacheObject(String cacheName) {
		File file = file(cacheName);
		if (!file.isFile()) {
			return null;
		}
		try {
			// Sized from the file's length. The loop repeats because a read may return fewer bytes
			// than asked.
			byte[] data = new byte[(int) file.length()];
			FileInputStream fis = new FileInputStream(file);
			int read = 0;
			while (read < data.length) {
				int len = fis.read(data, read, data.length - read);
				if (len < 0) {
					break;
				}
				read += len;
			}
			fis.close();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized void add(String cacheName, byte[] data) {
		// Created on every write, because the folder may have been deleted since the last one.
		folder.mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(file(cacheName));
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void removeCacheObject(String cacheName) {
		// Returns quietly when the file is absent.
		file(cacheName).delete();
	}
}
