/*
 * Reuses all of Grid1StyleView's layout, columns and paging, and only swaps in Grid2Adapter
 * through the createAdapter hook that initParams calls.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.BaseAdapter;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Grid2Adapter;

/**
 * The scrolling grid with Grid2Adapter's tiles.
 */
public class Grid2StyleView extends Grid1StyleView {

	public Grid2StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new Grid2Adapter(getContext(), getViewBean().getListDataBean(), this);
	}
}
