/*
 * Gives an image view a flat light grey background while its picture loads, then swaps that
 * background for the bitmap once a caller hands it over.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows a loading shade until its bitmap comes, as its background.
 */
public class LoadingImageView extends ImageView {
	private static final int LOADING_COLOR = Color.rgb(220, 220, 220);

	public LoadingImageView(Context context) {
		this(context, null);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The grey shade goes in the background slot, not the image slot, so the later bitmap call
		// replaces it in place.
		setBackgroundDrawable(new ColorDrawable(LOADING_COLOR));
	}

	/**
	 * Shows the bitmap; null clears the view.
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Bitmap bitmap) {
		// The conditional has type BitmapDrawable, so this calls the framework's Drawable
		// overload, not this method again.
		setBackgroundDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
	}
}
