/*
 * Only hands its arguments to Detail1c and adds no behaviour of its own.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;

/**
 * The web detail of detail page type 1 (-1012) and of a house's building page: the item's page
 * with favourite, join and comment, as Detail1c.
 */
public class Detail3c extends Detail1c {

	public Detail3c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
