/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
	private final MKLocationManager locationManager;

	public BMapManager(Application application) {
		locationManager = new MKLocationManager(application);
	}

	/**
	 * The key is never checked and the listener is never called, whereas the SDK reports key
	 * errors through it.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
