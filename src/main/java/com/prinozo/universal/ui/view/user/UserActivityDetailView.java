/*
 * Adds no behaviour of its own; everything the detail page does comes from Detail1c, built with
 * the same view bean and refresh flag.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.Detail1c;

/**
 * An activity's detail (61444): its page, with join, favourite and comment, as Detail1c.
 */
public class UserActivityDetailView extends Detail1c {

	public UserActivityDetailView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
