/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The zoom is not clamped to the map's zoom range.
	 */
	public int setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.requestLayout();
		return zoom;
	}

	public void setCenter(GeoPoint center) {
		mapView.center = new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
		mapView.requestLayout();
		mapView.invalidate();
	}

	/**
	 * The map jumps at once; nothing is animated.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
