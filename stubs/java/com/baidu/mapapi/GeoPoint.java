/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public void setLatitudeE6(int latitudeE6) {
		this.latitudeE6 = latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public void setLongitudeE6(int longitudeE6) {
		this.longitudeE6 = longitudeE6;
	}
}
