/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo result, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	/**
	 * This is the only callback that this stub's MKSearch makes.
	 */
	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetRGCShareUrlResult(String url, int error);

	void onGetSuggestionResult(MKSuggestionResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
