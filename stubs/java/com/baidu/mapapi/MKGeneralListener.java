/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
