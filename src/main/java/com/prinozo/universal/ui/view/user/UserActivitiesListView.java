/*
 * Adds no behaviour of its own; listing and opening items come from ListStyleView, built with the
 * same view bean and refresh flag.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.ListStyleView;

/**
 * The list of activities (2085); each opens its detail, as its action type says.
 */
public class UserActivitiesListView extends ListStyleView {

	public UserActivitiesListView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}
}
