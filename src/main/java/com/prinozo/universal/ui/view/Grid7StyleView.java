/*
 * Inherits everything from the non-scrolling Grid6StyleView and only passes the context, view bean
 * and refresh flag up to it.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.noscroll.Grid6StyleView;

/**
 * The non-scrolling two-column tile grid of Grid6StyleView, for styles 12006 and 4056.
 */
public class Grid7StyleView extends Grid6StyleView {

	public Grid7StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
