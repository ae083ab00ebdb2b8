/*
 * initParams builds the tile adapter through createAdapter, which subclasses override to change
 * the tiles, and registers it with the RootView. initView then inflates grid_view, sets the column
 * count, attaches the same adapter and makes the RootView the grid's scroll listener. Order
 * matters: initView uses mAdapter, and setHalfHeight uses mGridView.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Grid1Adapter;
import com.prinozo.universal1655.R;

/**
 * A scrolling grid of picture tiles (numberInOneLine a row, 3 by default); a tap does what the
 * tile's action type says, and the end of the grid loads its next page.
 */
public class Grid1StyleView extends RootView {
	private GridView mGridView;
	private BaseAdapter mAdapter;

	public Grid1StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	/** The tiles' adapter. */
	protected BaseAdapter createAdapter() {
		return new Grid1Adapter(getContext(), getViewBean().getListDataBean(), this);
	}

	@Override
	public void initParams() {
		super.initParams();
		mAdapter = createAdapter();
		setAdapter(mAdapter);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.grid_view);
		mGridView = (GridView) findViewById(R.id.grid_style);
		int columns = getViewBean().getViewStyleBean().getRowNumItem();
		// A rowNumItem of 0 or less falls back to 3 columns; a value of 4 gives four columns.
		mGridView.setNumColumns(columns > 0 ? columns : 3);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(this);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The hint appears only when the data has more than one page.
		if (getViewBean().getTotlaPageNum() > 1) {
			Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
		}
	}

	/** Makes the grid half-height: a fixed height that wraps into the page. */
	protected void setHalfHeight() {
		// 200 dp in pixels, so on a density of 2.0 the grid is 400 px tall; the outer view then
		// wraps around it.
		mGridView.getLayoutParams().height = (int) (200 * getResources().getDisplayMetrics().density);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
