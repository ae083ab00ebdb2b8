/*
 * Wraps the framework gesture detector. onTouchEvent feeds each event to it and, on ACTION_UP,
 * also calls the listener's onUp, OR-ing that result into the returned handled flag.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

/**
 * The framework's gesture detector, which also tells its listener when the finger is lifted.
 */
public class GestureDetector {

	/**
	 * Extend this class rather than the framework's listener to receive onUp. It returns false by
	 * default, so lifting the finger alone does not claim the event.
	 */
	public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
		/** The finger was lifted. */
		public boolean onUp(MotionEvent e) {
			return false;
		}
	}

	private final android.view.GestureDetector detector;
	private final SimpleOnGestureListener listener;

	public GestureDetector(Context context, SimpleOnGestureListener listener, Handler handler, boolean ignoreMultitouch) {
		this.listener = listener;
		detector = new android.view.GestureDetector(context, listener, handler);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		// getAction compares the whole action value, so only a plain up event matches; a
		// multitouch pointer-up does not.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handled |= listener.onUp(event);
		}
		return handled;
	}
}
