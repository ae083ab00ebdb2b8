/*
 * initParams builds an inline adapter over the RootView's listDataBean list and registers it.
 * initView inflates list_view, attaches the adapter to its ListView and makes the RootView the
 * scroll listener. Each row inflates list_image_1_adapter once and is then recycled, loading its
 * picture asynchronously. A tap on a row goes to MyOnClickListener with that row's data.
 * setHalfHeight sets the list to 200 dp and lets the view wrap, and it needs initView to have run.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

/**
 * A scrolling list of full-width pictures; a tap does what the item's action type says, and the
 * end of the list loads its next page.
 */
public class ListImageView extends RootView {
	private ListView mListView;
	private BaseAdapter mAdapter;

	public ListImageView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initParams() {
		super.initParams();
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Reads getListDataBean on every call instead of a copy, so the count follows the
				// list as it changes.
				return getListDataBean().size();
			}

			@Override
			public Object getItem(int position) {
				return getListDataBean().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A row layout is inflated only when there is no recycled row to reuse.
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_image_1_adapter, null);
				}
				DataBean mDataBean = getListDataBean().get(position);
				final LoadingImageView mImg = (LoadingImageView) convertView.findViewById(R.id.list_image_1_adapter_image);
				// The row position is stored as the image's tag, so a late bitmap can tell whether
				// the view was recycled for another row in the meantime.
				final Integer tag = Integer.valueOf(position);
				mImg.setTag(tag);
				ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImg,
						new Processor<Bitmap, Void>() {
							@Override
							public Void execute(Bitmap... params) {
								// For example, a view loading row 3 is reused for row 12; the
								// row-3 bitmap then arrives, finds tag 12 and is dropped.
								if (tag.equals(mImg.getTag())) {
									mImg.setBackgroundDrawable(params[0]);
								}
								return null;
							}
						}, mDataBean.getImageUrl());
				// A new listener is set on each bind, so a recycled row acts for its current item,
				// not the one it first showed.
				convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), ListImageView.this));
				return convertView;
			}
		};
		setAdapter(mAdapter);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.list_view);
		mListView = (ListView) findViewById(R.id.list_style);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		if (getViewBean().getTotlaPageNum() > 1) {
			Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
		}
	}

	/** Makes the list half-height: a fixed height that wraps into the page. */
	protected void setHalfHeight() {
		mListView.getLayoutParams().height = (int) (200 * getResources().getDisplayMetrics().density);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
