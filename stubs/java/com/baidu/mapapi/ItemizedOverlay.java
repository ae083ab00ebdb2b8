/*
 * Stand-in for the Baidu map SDK (a map renderer, not to be had here): only the members the app
 * calls. The map is a plain surface with its overlays, a route is the straight way between two
 * points, and the device's position is the setting LOCATION in the asset config.ini.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Markers at points; a tap on one calls onTap(index). */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Puts the marker's bottom centre on its point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	/**
	 * This does nothing here, so no item is ever focused or highlighted.
	 */
	public void setFocus(Item item) {
	}

	/**
	 * Every item is drawn with the default marker and no shadow is drawn; the SDK uses an item's
	 * own marker when one is set.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point point = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), point);
			canvas.save();
			canvas.translate(point.x, point.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView) {
		Point at = mapView.getProjection().toPixels(tapped, null);
		Point point = new Point();
		for (int i = 0; i < items.size(); i++) {
			mapView.getProjection().toPixels(items.get(i).getPoint(), point);
			Rect bounds = new Rect(defaultMarker.getBounds());
			bounds.offset(point.x, point.y);
			if (bounds.contains(at.x, at.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
