/*
 * Shows the tab_list layout with three radio buttons, each of which reveals one of three grid
 * views and hides the other two. The one-argument constructor sets the layout and calls initView
 * to bind the buttons and grids. The three-argument constructor only sets the layout and does not
 * itself call initView. handlerMessage, initParams and callBack do nothing here.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal1655.R;

/**
 * Tab页选项式模拟界面
 *
 */
public class TabListView extends RootView implements View.OnClickListener {

	private RadioButton mRadionButton1 = null;
	private RadioButton mRadionButton2 = null;
	private RadioButton mRadionButton3 = null;
	private GridView mGridView1 = null;
	private GridView mGridView2 = null;
	private GridView mGridView3 = null;

	public TabListView(Context context) {
		super(context);
		setDisplayView(R.layout.tab_list);
		initView();
	}

	/**
	 * The layout is set after the RootView constructor has run. Its widgets are looked up only
	 * when initView is called.
	 */
	public TabListView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		setDisplayView(R.layout.tab_list);
		
	}
	
	@Override
	public void initView() {
		// The ids carry the tab_grid prefix but are looked up in the tab_list layout set by the
		// constructor.
		mRadionButton1 = (RadioButton) findViewById(R.id.tab_grid_button1);
		mRadionButton2 = (RadioButton) findViewById(R.id.tab_grid_button2);
		mRadionButton3 = (RadioButton) findViewById(R.id.tab_grid_button3);
		mRadionButton1.setOnClickListener(this);
		mRadionButton2.setOnClickListener(this);
		mRadionButton3.setOnClickListener(this);
		mGridView1 = (GridView) findViewById(R.id.tab_grid_content1);
		mGridView2 = (GridView) findViewById(R.id.tab_grid_content2);
		mGridView3 = (GridView) findViewById(R.id.tab_grid_content3);
	}

	@Override
	public void handlerMessage(Message msg) {
	}


	/**
	 * Each button shows its own grid and sets the other two to GONE, so the shown grid takes all
	 * the space and exactly one grid is visible after any tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_grid_button1:
			mGridView1.setVisibility(View.VISIBLE);
			mGridView2.setVisibility(View.GONE);
			mGridView3.setVisibility(View.GONE);
			break;
		case R.id.tab_grid_button2:
			mGridView1.setVisibility(View.GONE);
			mGridView2.setVisibility(View.VISIBLE);
			mGridView3.setVisibility(View.GONE);
			break;
		case R.id.tab_grid_button3:
			mGridView1.setVisibility(View.GONE);
			mGridView2.setVisibility(View.GONE);
			mGridView3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}


	@Override
	public void initParams() {

	}

	@Override
	public void callBack(ViewBean viewBean, String... params) {

	}

}
