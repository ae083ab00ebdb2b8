/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A plain surface that draws its overlays and places its child views at their points. */
public class MapView extends ViewGroup {
	int zoom = 12;
	GeoPoint center = new GeoPoint(39915000, 116404000);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(232, 236, 224));
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * No zoom controls are ever shown.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDrawOverlayWhenZooming(boolean on) {
	}

	/** Pixels per degree at this zoom. */
	private double scale() {
		// The same linear scale is used on both axes, with no Mercator stretch of latitude. At
		// zoom 12 this gives 256·4096/360 ≈ 2913 pixels per degree.
		return 256 * Math.pow(2, zoom) / 360.0;
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint geoPoint, Point out) {
				Point point = out == null ? new Point() : out;
				point.x = (int) (getWidth() / 2 + (geoPoint.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * scale());
				point.y = (int) (getHeight() / 2 - (geoPoint.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * scale());
				return point;
			}

			@Override
			public GeoPoint fromPixels(int x, int y) {
				return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2) / scale() * 1E6),
						(int) (center.getLongitudeE6() + (x - getWidth() / 2) / scale() * 1E6));
			}
		};
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The alignment field is ignored, so a child always hangs with its bottom centre on its
		// point.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			Point at = new Point(0, 0);
			if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).point != null) {
				at = getProjection().toPixels(((LayoutParams) child.getLayoutParams()).point, null);
				at.x -= width / 2;
				at.y -= height;
			}
			child.layout(at.x, at.y, at.x + width, at.y + height);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false, System.currentTimeMillis());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps reach the overlays; the map cannot be dragged or pinched as the SDK's MapView
		// can.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint tapped = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
				if (overlay.onTap(tapped, this)) {
					return true;
				}
			}
		}
		return true;
	}
}
