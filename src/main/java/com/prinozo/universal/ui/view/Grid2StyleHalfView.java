/*
 * Runs the full grid setup first and then shrinks it, since setHalfHeight needs the grid view that
 * initView creates.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;

/**
 * Half-height Grid2StyleView that wraps into the page instead of filling it.
 */
public class Grid2StyleHalfView extends Grid2StyleView {

	public Grid2StyleHalfView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		super.initView();
		setHalfHeight();
	}
}
