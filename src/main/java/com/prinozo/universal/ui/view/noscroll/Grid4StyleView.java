/*
 * Inherits everything from Grid5StyleView; the constructor only passes its arguments on, so both
 * styles build and behave the same.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;

/**
 * The non-scrolling tile grid of Grid5StyleView, for styles 4051 and 12002.
 */
public class Grid4StyleView extends Grid5StyleView {

	public Grid4StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
