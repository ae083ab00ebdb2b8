/*
 * Builds a non-scrolling list in which each data item becomes a row with a title, an image
 * downloaded from the item's URL and a background downloaded from the style's background_list.
 * initView adds a row for every item. notifyDataSetChanged adds rows only for positions at or
 * beyond the container's current child count, so it assumes earlier items are unchanged and new
 * ones come at the end. Row clicks go to MyOnClickListener with the row's data item.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

/**
 * 
 * 类述：无需滑动显示的图文列表样式2
 * 
 */
public class ListTitle2View extends RootView {	
	
	public ListTitle2View(Context context) {
		super(context);
	}
	
	public ListTitle2View(Context mContext, ViewBean mViewBean, boolean isScroll) {
		super(mContext, mViewBean, isScroll);
	}

	public void initView() {
		setDisplayView(R.layout.list_title_2_view);
		
		if(this.getViewBean().getListDataBean().size()>0) {
			for(int i=0;i<this.getViewBean().getListDataBean().size();i++) {
				loadView(i);
			}
		}
	}

	public void notifyDataSetChanged() {
		if(this.getViewBean().getListDataBean().size()>0) {
			LinearLayout mContainer = (LinearLayout)findViewById(R.id.list_title_2_view);
			// For example, with 3 rows shown and 5 items now in the list, items 3 and 4 are
			// loaded. If the list shrank, no rows are removed.
			for (int i=mContainer.getChildCount();i<this.getViewBean().getListDataBean().size();i++) {
				loadView(i);
			}
		}
	}
	
	private void loadView(final int i) {
		final DataBean mDataBean = this.getViewBean().getListDataBean().get(i);
		final View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_2_adapter, null);
		// Applied without checking for a style config, so a style bean with at least four margin
		// entries is needed. For example, listHeight 80 and margins {4, 8, 4, 8} give an 88 px row
		// padded 8/4/8/4.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean()
				.getListHeight() + this.getViewBean().getViewStyleBean().getMarginArray()[0] + this.getViewBean().getViewStyleBean().getMarginArray()[2]);
		convertView.setLayoutParams(layoutParams);
		convertView.setPadding(this.getViewBean().getViewStyleBean().getMarginArray()[1], this.getViewBean().getViewStyleBean().getMarginArray()[0],
				this.getViewBean().getViewStyleBean().getMarginArray()[3], this.getViewBean().getViewStyleBean().getMarginArray()[2]);
		
		TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_2_adapter_title);
		mTextView.setText( mDataBean.getTitle());
		mTextView.setTextColor(this.getViewBean().getViewStyleBean().getFont_color());
        mTextView.setTextSize(this.getViewBean().getViewStyleBean().getFont_size());
		
        final LoadingImageView mImageView = (LoadingImageView) convertView.findViewById(R.id.list_title_2_adapter_img);
        // Two independent asynchronous loads run per row, one for the item image and one for the
        // shared row background, and they can finish in either order.
        ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImageView, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				if(params!=null) {
					mImageView.setBackgroundDrawable(params[0]);
				}
				return null;
			}
        	
		}, mDataBean.getImageUrl());
        
        ImageLoader.getInstance(getContext()).loadBitmap(this.getViewBean().getViewStyleBean().getBackground_list(), convertView, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				if(params!=null) {
					convertView.setBackgroundDrawable(new BitmapDrawable(params[0]));
				}
				return null;
			}
		}, this.getViewBean().getViewStyleBean().getBackground_list());
        
		
		convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));
		LinearLayout mContainer = (LinearLayout)findViewById(R.id.list_title_2_view);
		// Rows are appended in call order, which keeps row i at child index i as
		// notifyDataSetChanged expects.
		mContainer.addView(convertView);
	}
}
