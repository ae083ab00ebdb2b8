/*
 * Shows one picture full screen in an ImageViewTouch. The address comes from the intent's "urls"
 * string extra, and ImageLoader hands the bitmap to a callback that puts it in the view.
 */
package com.prinozo.universal.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.ImageViewTouch;

/**
 * The picture in the "urls" extra, full screen, to zoom and move.
 */
public class ImageBrowser extends Activity {
	private ImageViewTouch mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImage = new ImageViewTouch(this, null);
		setContentView(mImage);
		String url = getIntent().getStringExtra("urls");
		ImageLoader.getInstance(this).loadBitmap(url, mImage, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				// A failed load delivers null, which leaves the view as it was.
				if (params[0] != null) {
					mImage.setImageBitmap(params[0]);
				}
				return null;
			}
		}, ImageLoader.ORIGIN);
	}
}
