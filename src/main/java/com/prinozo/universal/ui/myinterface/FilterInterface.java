/*
 * Two callbacks: one closes the panel, the other carries the four chosen values as strings.
 */
package com.prinozo.universal.ui.myinterface;

/**
 * A view with a filter panel: the panel is closed, or its choices are applied.
 */
public interface FilterInterface {
	void cancelFilter();

	void finishFilter(String area, String place, String tag, String price);
}
