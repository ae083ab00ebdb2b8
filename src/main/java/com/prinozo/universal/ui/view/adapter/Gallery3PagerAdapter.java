/*
 * Supplies one LoadingImageView for each DataBean to a Gallery, reusing the recycled view only
 * when it is a LoadingImageView. Each cover is sized 3:4 (width to height) from the gallery's
 * height. It loads its picture asynchronously and drops a late bitmap if the view has been reused
 * for another position.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.support.LoadingImageView;

import java.util.List;

/**
 * The covers of a cover flow: one picture per DataBean.
 */
@SuppressWarnings("deprecation")
public class Gallery3PagerAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<DataBean> mListBean;

	public Gallery3PagerAdapter(Context context, List<DataBean> listBean, RootViewInterface callBack) {
		mContext = context;
		mListBean = listBean;
	}

	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LoadingImageView cover = convertView instanceof LoadingImageView ? (LoadingImageView) convertView
				: new LoadingImageView(mContext);
		// For example, a gallery 400 px tall gives covers 300 by 400. Before layout the height is
		// 0, so MATCH_PARENT is used instead.
		int height = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
		cover.setLayoutParams(new Gallery.LayoutParams(height * 3 / 4, height));
		final Integer tag = Integer.valueOf(position);
		cover.setTag(tag);
		String url = mListBean.get(position).getImageUrl();
		ImageLoader.getInstance(mContext).loadBitmap(url, cover, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				// The picture is set only if the cover still carries this position's tag.
				if (tag.equals(cover.getTag())) {
					cover.setBackgroundDrawable(params[0]);
				}
				return null;
			}
		}, url);
		return cover;
	}
}
