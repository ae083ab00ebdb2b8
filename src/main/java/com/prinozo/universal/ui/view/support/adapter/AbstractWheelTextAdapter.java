/*
 * Base for wheel item sources. Subclasses give the count and the raw texts, and call the notify
 * methods after changing them so that each registered observer, such as WheelView's, can clamp its
 * index and redraw.
 */
package com.prinozo.universal.ui.view.support.adapter;

import android.content.Context;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel, as texts of one size; the wheel redraws when they change.
 */
public abstract class AbstractWheelTextAdapter {
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	/**
	 * Text size in sp, 24 unless set; WheelView doubles its pixel value to get each row's height.
	 */
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, 0);
	}

	/** The item layouts are not used: the wheel draws the texts itself. */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The item's text, or "" when it has none. */
	public CharSequence getText(int index) {
		CharSequence text = getItemText(index);
		// A null text is drawn as empty rather than failing in WheelView's toString call.
		return text == null ? "" : text;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}

	protected void notifyDataInvalidatedEvent() {
		for (DataSetObserver observer : observers) {
			observer.onInvalidated();
		}
	}
}
