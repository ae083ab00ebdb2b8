/*
 * Stand-in for the Baidu location SDK (a location device, not to be had here): only the members the
 * app calls. The device's position comes from the setting LOCATION ("latitude,longitude") in the
 * asset config.ini.
 */
package com.baidu.location;

public class BDLocation {
	/** The type of a fix from the network, the one this stand-in gives. */
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return TypeNetWorkLocation;
	}

	/**
	 * Always empty, like getCity, whereas the SDK gives names once addresses are requested.
	 */
	public String getProvince() {
		return "";
	}

	public String getCity() {
		return "";
	}
}
