/*
 * Shows a drawable through the product of two matrices. mBaseMatrix fits the image centred in the
 * view and is rebuilt on each layout and each new bitmap, while mSuppMatrix holds the user's zoom
 * and pan on top of it. getScale reads only mSuppMatrix, so scale 1 means fitted. center reads
 * back the combined image matrix and pans the image into view.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that fits the view at scale 1 and can be zoomed (mMinZoom to mMaxZoom) and moved.
 */
public class ImageViewTouch extends ImageView {
	public float mMaxZoom = 3f;
	public float mMinZoom = 1f;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// A new bitmap drops the old zoom and pan before it is fitted.
		mSuppMatrix.reset();
		fit();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fit();
	}

	/** Fits the image in the view, centred. */
	private void fit() {
		// Before layout the width is 0, so there is nothing to fit yet; onLayout fits the image
		// later.
		if (getDrawable() == null || getWidth() == 0) {
			return;
		}
		mBaseMatrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	private void apply() {
		Matrix matrix = new Matrix(mBaseMatrix);
		matrix.postConcat(mSuppMatrix);
		setImageMatrix(matrix);
	}

	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// Only the x scale is read; every zoom here scales both axes by the same factor, so it
		// stands for both.
		return values[Matrix.MSCALE_X];
	}

	/** Zooms to scale about the point (x, y). */
	public void zoomToNoCenter(float scale, float x, float y) {
		// The factor is relative to the current scale. For example, going from 1.25 to 2 posts
		// 1.6, and the result is 2.
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, x, y);
		apply();
	}

	public void zoomIn() {
		// Each step multiplies the scale by 1.25, capped at mMaxZoom: 1, 1.25, 1.5625 and so on,
		// up to 3.
		zoomToNoCenter(Math.min(getScale() * 1.25f, mMaxZoom), getWidth() / 2f, getHeight() / 2f);
	}

	public void zoomOut() {
		zoomToNoCenter(Math.max(getScale() / 1.25f, mMinZoom), getWidth() / 2f, getHeight() / 2f);
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		apply();
	}

	/**
	 * Brings the image back into the view: centred on an axis where it is smaller than the view,
	 * with no gap at the edges where it is larger.
	 */
	public void center(boolean horizontal, boolean vertical) {
		if (getDrawable() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		getImageMatrix().mapRect(rect);
		// Only the requested axes move; the other gets a shift of 0.
		float dx = horizontal ? shift(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? shift(rect.top, rect.bottom, getHeight()) : 0;
		panBy(dx, dy);
	}

	/**
	 * For example, in a view 100 wide, a 60-wide image at 10..70 shifts by 10 to sit at 20..80. An
	 * image at 20..150 shifts by -20 to close the left gap, and one at -50..130 stays put.
	 */
	private static float shift(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
