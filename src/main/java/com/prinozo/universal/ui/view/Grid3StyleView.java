/*
 * Adds nothing to Grid1StyleView: the same Grid1Adapter, columns and paging, under its own class
 * name.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;

/**
 * The scrolling grid of icons: Grid1's tiles, which show their titles only when asked.
 */
public class Grid3StyleView extends Grid1StyleView {

	public Grid3StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
