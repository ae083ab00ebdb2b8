/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

/** Draws a route as a line. */
public class RouteOverlay extends Overlay {
	private final MapView mapView;
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public MKRoute getData() {
		return route;
	}

	/**
	 * Only one straight line is drawn, with no start or end markers.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (route == null) {
			return;
		}
		Point from = this.mapView.getProjection().toPixels(route.start, null);
		Point to = this.mapView.getProjection().toPixels(route.end, null);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(6);
		canvas.drawLine(from.x, from.y, to.x, to.y, paint);
	}
}
