/*
 * Draws one circle for each page of the pager, centred in the view: filled white for the current
 * item and outlined light grey for the rest. setViewPager installs the indicator as the pager's
 * only page listener. Another listener must therefore go through setOnPageChangeListener here,
 * since setting one on the pager would replace the indicator.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page of its pager, the current one filled. It takes over the pager's page
 * listener and passes the events on to its own.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Without this listener, onPageSelected would never trigger a redraw.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// The radius is a quarter of the height, so each dot spans half the height. Centres are 3
		// radii apart, which leaves a one-radius gap between dots.
		float radius = getHeight() / 4f;
		// The row is shifted left by half its span, (count - 1) * 1.5 * radius, to centre it. For
		// example, width 200, height 20 and 3 pages give radius 5 and centres at 85, 100 and 115.
		float left = getWidth() / 2f - (count - 1) * radius * 1.5f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.LTGRAY);
			canvas.drawCircle(left + i * radius * 3, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Redrawing on selection moves the filled dot to the new page.
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
