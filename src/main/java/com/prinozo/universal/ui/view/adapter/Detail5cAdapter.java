/*
 * Pages through a content's images in a PagerAdapter, one LoadingImageView per image.
 * instantiateItem creates the view and starts an asynchronous load, and LoadProcessor sets the
 * result as the view's background. Tapping a page opens ImageBrowser with that image's URL, and
 * destroyItem removes the view again.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinozo.universal.activity.ImageBrowser;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

public class Detail5cAdapter extends PagerAdapter {
	private Context mContext ;
	private PbUniversalBasic.PbContentImgList mPbContentImgList ;
	
	/**
	 * Overwritten by every load callback, so it holds the bitmap of whichever page finished
	 * loading last, possibly null.
	 */
	private Bitmap shareBitmap = null;
	
	public Detail5cAdapter(Context context, PbUniversal.PbAppContentSC pbAppContentSC) {
		mContext = context;
		mPbContentImgList =  pbAppContentSC.getPbAppContent().getPbContentImgList();
	}

	@Override
	public int getCount() {
		// Zero pages when the content has no image list.
		return null == mPbContentImgList?0:mPbContentImgList.getPbContentImgListCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LoadingImageView convertView;
		
		 convertView = new LoadingImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
		
		final PbUniversalBasic.PbContentImg pbContentImg    =   mPbContentImgList.getPbContentImgList(position);
	        String url = pbContentImg.getVarImgUrl();
			// A null URL is loaded as an empty string; the click handler re-reads the URL and
			// passes it on unchanged.
			if (url == null) {
				url = "";
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = pbContentImg.getVarImgUrl();
					Intent intent = new Intent(mContext, ImageBrowser.class);
					intent.putExtra("urls", url);
					mContext.startActivity(intent);
				}
			});

			// 加载资源
			ImageLoader.getInstance(mContext).loadBitmap(url, convertView, new LoadProcessor(convertView), url);
		
		// If adding fails, the trace is printed and the view is still returned as the key.
		try {
			container.addView(convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	class LoadProcessor implements Processor<Bitmap, Void> {

		LoadingImageView v;

		public LoadProcessor(LoadingImageView v) {
			this.v = v;
		}

		@Override
		public Void execute(Bitmap... params) {
			Bitmap bitmap = null;
			// A null bitmap shows the picture_comment_spec_detet drawable instead.
			if (params != null) {
				bitmap = params[0];
				shareBitmap = params[0];
				if(bitmap == null){
					v.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.picture_comment_spec_detet));
				}else{
					v.setBackgroundDrawable(bitmap);
				}
			}
			return null;
		}
	}
}
