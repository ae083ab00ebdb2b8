/*
 * Stand-in for the Baidu location SDK (a location device, not to be had here): only the members the
 * app calls. The device's position comes from the setting LOCATION ("latitude,longitude") in the
 * asset config.ini.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	/**
	 * This stub's LocationClient never calls it, so no POI result ever arrives.
	 */
	void onReceivePoi(BDLocation poiLocation);
}
