/*
 * Shows the title and the text of the DataBean carried by its ViewBean, as two text views added in
 * that order.
 */
package com.prinozo.universal.pull;

import android.content.Context;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.RootView;

/**
 * One push message (-1015): the message in the bean's DataBean, its title and text.
 */
public class PullView extends RootView {

	public PullView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		// The bean must carry a DataBean, since it is read here without a null check.
		DataBean message = getViewBean().getDataBean();
		// Converts 10 dp to pixels: at density 2.0 this is 20, and the cast drops any fraction.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		TextView title = new TextView(getContext());
		title.setTextSize(18);
		title.setText(message.getTitle());
		title.setPadding(padding, padding, padding, 0);
		TextView text = new TextView(getContext());
		text.setText(message.getDescribe());
		text.setPadding(padding, padding, padding, padding);
		addView(title);
		addView(text);
	}
}
