/*
 * Shows the tab_grid layout with three radio buttons, each of which reveals one of three list
 * views and hides the other two. The one-argument constructor sets the layout and calls initView
 * to bind the buttons and lists. The three-argument constructor only sets the layout and does not
 * itself call initView. handlerMessage, initParams and callBack do nothing here.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal1655.R;

/**
 * 格子型Tab页模拟界面
 *
 */
public class TabGridView extends RootView implements View.OnClickListener {

	private RadioButton mRadionButton1 = null;
	private RadioButton mRadionButton2 = null;
	private RadioButton mRadionButton3 = null;
	private ListView mListView1 = null;
	private ListView mListView2 = null;
	private ListView mListView3 = null;

	public TabGridView(Context context) {
		super(context);
		setDisplayView(R.layout.tab_grid);
		initView();
	}

	/**
	 * The layout is set after the RootView constructor has run. Its widgets are looked up only
	 * when initView is called.
	 */
	public TabGridView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		setDisplayView(R.layout.tab_grid);
		
	}

	@Override
	public void initView() {
		// Each id must exist in tab_grid, since every result is cast and then given a listener or
		// a visibility.
		mRadionButton1 = (RadioButton) findViewById(R.id.tab_grid_button1);
		mRadionButton2 = (RadioButton) findViewById(R.id.tab_grid_button2);
		mRadionButton3 = (RadioButton) findViewById(R.id.tab_grid_button3);
		mRadionButton1.setOnClickListener(this);
		mRadionButton2.setOnClickListener(this);
		mRadionButton3.setOnClickListener(this);
		mListView1 = (ListView) findViewById(R.id.tab_grid_content1);
		mListView2 = (ListView) findViewById(R.id.tab_grid_content2);
		mListView3 = (ListView) findViewById(R.id.tab_grid_content3);
	}

	@Override
	public void handlerMessage(Message msg){
	}

	/**
	 * Each button shows its own list and sets the other two to GONE, so the shown list takes all
	 * the space and exactly one list is visible after any tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_grid_button1:
			mListView1.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.GONE);
			mListView3.setVisibility(View.GONE);
			break;
		case R.id.tab_grid_button2:
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.VISIBLE);
			mListView3.setVisibility(View.GONE);
			break;
		case R.id.tab_grid_button3:
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.GONE);
			mListView3.setVisibility(View.VISIBLE);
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
