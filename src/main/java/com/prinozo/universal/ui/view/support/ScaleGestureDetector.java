/*
 * Wraps the platform's pinch detector so that onScale gets the pinch focus point as two floats.
 * Touch events go in through onTouchEvent. Each platform callback is forwarded with this wrapper,
 * not the platform object, as the detector argument.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The framework's pinch detector, which hands its listener the pinch's middle point.
 */
public class ScaleGestureDetector {

	/**
	 * Default listener: it begins every pinch, consumes no scale step and does nothing at the end;
	 * subclasses override what they need.
	 */
	public static class SimpleOnScaleGestureListener {
		public boolean onScale(ScaleGestureDetector detector, float middleX, float middleY) {
			// Returning false makes the platform detector keep accumulating the scale factor until
			// a step is accepted.
			return false;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	private final android.view.ScaleGestureDetector detector;

	public ScaleGestureDetector(Context context, final SimpleOnScaleGestureListener listener) {
		detector = new android.view.ScaleGestureDetector(context,
				new android.view.ScaleGestureDetector.OnScaleGestureListener() {
					@Override
					public boolean onScale(android.view.ScaleGestureDetector d) {
						return listener.onScale(ScaleGestureDetector.this, d.getFocusX(), d.getFocusY());
					}

					@Override
					public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
						return listener.onScaleBegin(ScaleGestureDetector.this);
					}

					@Override
					public void onScaleEnd(android.view.ScaleGestureDetector d) {
						listener.onScaleEnd(ScaleGestureDetector.this);
					}
				});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	public boolean isInProgress() {
		return detector.isInProgress();
	}
}
