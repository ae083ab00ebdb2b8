/*
 * Makes an AdapterView's item clicks behave like the row clicks of ListAdapter. onItemClick looks
 * up the bean at the clicked position and runs a fresh MyOnClickListener on it with the stored
 * context and callback.
 */
package com.prinozo.universal.ui.view.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.myinterface.RootViewInterface;

import java.util.List;

/**
 * A tap on an item of a list does what the item's action type says (MyOnClickListener).
 */
public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
	private final List<DataBean> mListBean;
	private final Context mContext;
	private final RootViewInterface mCallBack;

	public MyOnItemClickListener(List<DataBean> listBean, Context context, RootViewInterface callBack) {
		mListBean = listBean;
		mContext = context;
		mCallBack = callBack;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list given at construction, so it must be the same list, in the
		// same order, that the adapter shows.
		new MyOnClickListener(mListBean.get(position), mContext, mCallBack).onClick(view);
	}
}
