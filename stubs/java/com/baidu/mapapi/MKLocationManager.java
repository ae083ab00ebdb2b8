/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;

/** Hands a listener the device's position, later on the main thread. */
public class MKLocationManager {
	private final Context context;

	MKLocationManager(Context context) {
		this.context = context;
	}

	/**
	 * Only one update is sent, and none if LOCATION is missing, whereas the SDK keeps sending
	 * updates until removeUpdates.
	 */
	public void requestLocationUpdates(final LocationListener listener) {
		final double[] position = LocationClient.getDevicePosition(context);
		if (position == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Location location = new Location("stand-in");
				location.setLatitude(position[0]);
				location.setLongitude(position[1]);
				listener.onLocationChanged(location);
			}
		});
	}
}
