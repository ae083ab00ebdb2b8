/*
 * Draws a three-row text wheel from an AbstractWheelTextAdapter, with the current index in black
 * between grey neighbours, and moves it when a touch is released. Row height, taken from the
 * adapter's text size, drives measuring, drawing and hit-testing. setCurrentItem clamps the index
 * and notifies listeners.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.prinozo.universal.ui.view.support.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the current item in the middle, its neighbours above and below. A tap above
 * or below the middle, or a drag, turns it by one item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	private float downY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// After the data changes, the index is clamped to the new count without notifying
				// listeners; with zero items it becomes 0 (min gives -1, max gives 0).
				currentItem = Math.max(0, Math.min(currentItem, WheelView.this.adapter.getItemsCount() - 1));
				invalidate();
			}
		});
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return adapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item (kept within the items); the listeners hear of a change. */
	public void setCurrentItem(int index, boolean animated) {
		// With no adapter or no items, nothing changes and the view is not redrawn.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into 0..count-1: with 5 items, 7 gives 4 and -2 gives 0.
		int item = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			// Iterates over a copy so that a listener may add listeners while it is being
			// notified.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
				listener.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	private float itemHeight() {
		// Row height is twice the text size in pixels: 24 sp at a scale of 1.5 gives 36 px text
		// and 72 px rows.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter == null ? 24 : adapter.getTextSize(),
				getResources().getDisplayMetrics()) * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (itemHeight() * VISIBLE_ITEMS));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float height = itemHeight();
		paint.setTextSize(height / 2);
		for (int i = -1; i <= 1; i++) {
			int item = currentItem + i;
			if (item >= 0 && item < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Each row's baseline sits 65% of the way down the row: with 72 px rows the middle
				// text sits at 72 + 46.8 = 118.8 px.
				canvas.drawText(adapter.getText(item).toString(), getWidth() / 2f, height * (i + 1) + height * 0.65f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float moved = event.getY() - downY;
			float height = itemHeight();
			// More than half a row between press and release counts as a drag: 150 px down with 72
			// px rows rounds 2.08 to 2, moving back two items before clamping.
			if (Math.abs(moved) > height / 2) {
				setCurrentItem(currentItem - Math.round(moved / height), true);
			} else if (event.getY() < height) {
				setCurrentItem(currentItem - 1, true);
			} else if (event.getY() > height * 2) {
				setCurrentItem(currentItem + 1, true);
			}
		}
		return true;
	}
}
