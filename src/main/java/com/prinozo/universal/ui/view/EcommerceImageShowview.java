/*
 * Builds a horizontal strip of two equal-width image views, one per URL, each loading its bitmap
 * asynchronously through the shared ImageLoader. Whichever bitmap's callback runs first is kept in
 * shareBitmap for getShareBitmap. Tapping either image builds a new page holding one picture-show
 * view, whose param is the whole picDetail list, and makes it the main activity's current page.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.view.support.LoadingImageView;

import java.util.List;

/**
 * One page of a product's pictures: two side by side (the second may be ""). A tap opens all the
 * product's pictures (-1031).
 */
public class EcommerceImageShowview extends LinearLayout implements View.OnClickListener {
	private final List<Resource> picDetail;
	private Bitmap shareBitmap;

	public EcommerceImageShowview(Context context, String urlOne, String urlTwo, List<Resource> picDetail, int position) {
		super(context);
		this.picDetail = picDetail;
		// One loop handles both URLs; each pass creates its own final image, so each callback
		// paints the view it was made for.
		for (String url : new String[] { urlOne, urlTwo }) {
			final LoadingImageView image = new LoadingImageView(context);
			image.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly between the two images.
			addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			ImageLoader.getInstance(context).loadBitmap(url, image, new Processor<Bitmap, Void>() {
				@Override
				public Void execute(Bitmap... params) {
					// Only the first bitmap delivered is kept and later ones leave it alone; until
					// a callback runs, getShareBitmap returns null.
					if (shareBitmap == null) {
						shareBitmap = params[0];
					}
					image.setBackgroundDrawable(params[0]);
					return null;
				}
			}, url);
		}
	}

	/** The page's first picture, once it has come. */
	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	@Override
	public void onClick(View v) {
		// The new page hides its refresh control and guider. Both images share this listener, so
		// either one opens the same full list.
		PageBean pageBean = new PageBean();
		pageBean.setRefreshVisibility(View.GONE);
		pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
		ViewBean viewBean = new ViewBean();
		viewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_PICSHOW_VIEW);
		viewBean.setParam(picDetail);
		pageBean.getListChild().add(viewBean);
		MainActivity.sMainActivity.setCurrentPageView(pageBean);
	}
}
