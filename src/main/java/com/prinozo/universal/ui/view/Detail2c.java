/*
 * Only passes its arguments to Detail1c, so it behaves exactly as Detail1c does.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;

/**
 * The web detail of detail page type 0 (-1011): the item's page with favourite, join and comment,
 * as Detail1c.
 */
public class Detail2c extends Detail1c {

	public Detail2c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
