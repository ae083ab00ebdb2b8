/*
 * Runs the full grid setup first and then shrinks it, since setHalfHeight needs the grid view that
 * initView creates.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;

/**
 * Half-height Grid1StyleView that wraps into the page instead of filling it.
 */
public class Grid1StyleHalfView extends Grid1StyleView {

	public Grid1StyleHalfView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		super.initView();
		setHalfHeight();
	}
}
