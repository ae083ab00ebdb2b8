/*
 * Runs the full list setup first and then shrinks it, since setHalfHeight needs the list view that
 * initView creates.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;

/**
 * Half-height ListImageView that wraps into the page instead of filling it.
 */
public class ListImageHalfView extends ListImageView {

	public ListImageHalfView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		super.initView();
		setHalfHeight();
	}
}
