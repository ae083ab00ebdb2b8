/*
 * Builds a bar of three tappable areas (comment, order, favorite) from the actionbar layout and
 * reports each tap to a single listener. Each tap is reported as one of the ActionType constants
 * together with the tapped view. The favorite icon's background can be swapped from outside, for
 * example to show a different state.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinozo.universal1655.R;

public class ActionBar extends LinearLayout implements View.OnClickListener {
	private LayoutInflater mInflater = null;

	private LinearLayout mActionLayout = null;

	private LinearLayout mCommentView = null;
	private LinearLayout mOrderView = null;
	private LinearLayout mFaveriteView = null;

	private ImageView mFaveriteImgView = null;

	/**
	 * The type passed here is one of the ActionType constants, picked in onClick from the tapped
	 * view's id.
	 */
	public interface OnActionBarItemClick {
		void onAction(View view, int type);
	}

	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Inflated with no parent, so the params given to addView decide its size. If the layout lacks
	 * any of the three ids, findViewById returns null and the setOnClickListener calls below throw
	 * a NullPointerException.
	 */
	private void init() {
		mActionLayout = (LinearLayout) getInflater().inflate(
				R.layout.actionbar, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(mActionLayout, params);
		mCommentView = (LinearLayout) mActionLayout
				.findViewById(R.id.actionbar_comment);
		mOrderView = (LinearLayout) mActionLayout
				.findViewById(R.id.actionbar_order);
		mFaveriteView = (LinearLayout) mActionLayout
				.findViewById(R.id.actionbar_faverite);
		// Looked up through this rather than mActionLayout. That works only because the inflated
		// layout was already added to this view above.
		mFaveriteImgView = (ImageView) findViewById(R.id.actionbar_faverite_img);

		mCommentView.setOnClickListener(this);
		mOrderView.setOnClickListener(this);
		mFaveriteView.setOnClickListener(this);
	}

	public LayoutInflater getInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(getContext());
		}
		return mInflater;
	}

	/**
	 * Sets the background, not the image source, of the favorite icon.
	 */
	public void setFaveriteImg(int rid) {
		mFaveriteImgView.setBackgroundResource(rid);
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for any unmatched id; only the three areas registered in init send clicks here.
		int type = 0;
		switch (v.getId()) {
		case R.id.actionbar_comment:
			type = ActionType.ACTION_COMMENT;
			break;
		case R.id.actionbar_order:
			type = ActionType.ACTION_ORDER;
			break;
		case R.id.actionbar_faverite:
			type = ActionType.ACTION_FAVERITE;
			break;
		}
		// With no listener set, taps are ignored.
		if (listener != null) {
			listener.onAction(v, type);
		}
	}

	private OnActionBarItemClick listener = null;

	public void setOnActionBarItemClickListener(OnActionBarItemClick listener) {
		this.listener = listener;
	}

	public static class ActionType {
		/*
		 * 评论
		 */
		public static final int ACTION_COMMENT = 1;
		/*
		 * 下单
		 */
		public static final int ACTION_ORDER = 2;
		/*
		 * 收藏
		 */
		public static final int ACTION_FAVERITE = 3;
	}
}
