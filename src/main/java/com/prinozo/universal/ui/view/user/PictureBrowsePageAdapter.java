/*
 * Supplies pages to a ViewPager: each position gets a new LoadingImageView that stays grey until
 * ImageLoader delivers its bitmap, and a tap opens ImageBrowser with that picture's url. The page
 * view itself is the key object, so isViewFromObject compares identity and destroyItem removes
 * that view from the container.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.universal.activity.ImageBrowser;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.LoadingImageView;

import java.util.List;

/**
 * A pager of pictures, one page a Resource; a tap opens the picture full screen.
 */
public class PictureBrowsePageAdapter extends PagerAdapter {
	private final Context mContext;
	private final List<Resource> mResources;

	public PictureBrowsePageAdapter(Context context, List<Resource> resources) {
		mContext = context;
		mResources = resources;
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made on every call; pages are not reused after destroyItem.
		final LoadingImageView page = new LoadingImageView(mContext);
		final String url = mResources.get(position).getUrl();
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ImageBrowser.class).putExtra("urls", url));
			}
		});
		// ImageLoader calls the processor with the bitmap, which replaces the grey shade in the
		// background slot.
		ImageLoader.getInstance(mContext).loadBitmap(url, page, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				page.setBackgroundDrawable(params[0]);
				return null;
			}
		}, url);
		// The page is added to the container before it is returned, as PagerAdapter requires.
		container.addView(page);
		return page;
	}
}
