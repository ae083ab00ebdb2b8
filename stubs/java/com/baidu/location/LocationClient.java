/*
 * Stand-in for the Baidu location SDK (a location device, not to be had here): only the members the
 * app calls. The device's position comes from the setting LOCATION ("latitude,longitude") in the
 * asset config.ini.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** The device's position {latitude, longitude} from config.ini's LOCATION, or null. */
	public static double[] getDevicePosition(Context context) {
		Properties config = new Properties();
		try {
			InputStream in = context.getAssets().open("config.ini");
			config.load(in);
			in.close();
		} catch (IOException e) {
			return null;
		}
		String[] position = config.getProperty("LOCATION", "").split(",");
		if (position.length != 2) {
			return null;
		}
		return new double[] { Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()) };
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored, so the scan span and GPS settings change nothing.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/** Starts, and hands the listeners one fix, later on the main thread. */
	public void start() {
		started = true;
		final double[] position = getDevicePosition(context);
		if (position == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(new BDLocation(position[0], position[1]));
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
