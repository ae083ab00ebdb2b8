/*
 * A page made of a title bar with action buttons, a content frame holding one vertical container
 * of child views, and a notice laid over them. Child views added through addChildView get this
 * page set as their group. Button clicks and the resume, stop and back events go to every RootView
 * found by getRootViews, which also descends into nested PageViews. setIsContainerScrollView moves
 * the container into or out of a ScrollView; with pull refresh on, a downward drag from the top
 * calls onRefresh on every view.
 */
package com.prinozo.universal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page: the title bar with its buttons, the page's views (in a scroll view or not) and a
 * notice over them. mPrePageView is the page to go back to.
 */
public class PageView extends LinearLayout implements View.OnClickListener {
	/** How far, in pixels, a list at its top is pulled down to reload. */
	private static final int PULL_DISTANCE = 100;

	/**
	 * Set from outside; UserExpandView goes back to it after a login.
	 */
	public PageView mPrePageView;

	private final TextView mTitle;
	private final View mTitleBar;
	private final FrameLayout mContent;
	private final LinearLayout mContainer;
	private final View mNoticer;
	private PageBean mPageBean;
	private ViewBean mRequestBean;
	private int mIntPageCateId;
	/**
	 * Defaults to visible; this class only stores the value, for the code that shows the tab bar.
	 */
	private int mGuiderVisibility = View.VISIBLE;
	private boolean mShareAble;
	/**
	 * The visibility last asked for, kept so that setShareAble can apply it again.
	 */
	private int mShareVisibility = View.GONE;

	public PageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.page_view, this, true);
		mTitleBar = findViewById(R.id.page_title_bar);
		mTitle = (TextView) findViewById(R.id.page_title);
		mContent = (FrameLayout) findViewById(R.id.page_content);
		mNoticer = findViewById(R.id.page_noticer);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(VERTICAL);
		// Index 0 puts the container under the other children of the content frame, so they draw
		// over it.
		mContent.addView(mContainer, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Every action button routes to onClick, so the layout must contain all seven ids.
		for (int id : new int[] { R.id.page_refresh, R.id.page_setting, R.id.page_share, R.id.page_buy,
				R.id.page_commit_order, R.id.page_pay, R.id.page_comment }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/** The page's views, those of its nested pages too. */
	public List<RootView> getRootViews() {
		// Collected fresh on each call, in child order and depth first; a child that is neither a
		// RootView nor a PageView is skipped.
		List<RootView> views = new ArrayList<RootView>();
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View child = mContainer.getChildAt(i);
			if (child instanceof RootView) {
				views.add((RootView) child);
			} else if (child instanceof PageView) {
				views.addAll(((PageView) child).getRootViews());
			}
		}
		return views;
	}

	@Override
	public void onClick(View v) {
		// Every view gets the click: refresh calls onRefresh, share calls forwardMessage, and any
		// other button goes to onPageButton with its id.
		for (RootView view : getRootViews()) {
			if (v.getId() == R.id.page_refresh) {
				view.onRefresh();
			} else if (v.getId() == R.id.page_share) {
				view.forwardMessage();
			} else {
				view.onPageButton(v.getId());
			}
		}
		// Runs once after all the views, not once per view.
		if (v.getId() == R.id.page_refresh) {
			MainActivity.sMainActivity.refreshGuider(this);
		}
	}

	public void autoRefresh(Object[] params) {
		for (RootView view : getRootViews()) {
			view.autoRefresh(params);
		}
	}

	/** The page shows again. */
	public void onResume() {
		for (RootView view : getRootViews()) {
			view.onResume();
		}
	}

	/** The page is left. */
	public void onStop() {
		for (RootView view : getRootViews()) {
			view.onStop();
		}
	}

	/** The user came back to this page. */
	public void isBack() {
		for (RootView view : getRootViews()) {
			view.isBack();
		}
	}

	public void setTitleText(String title) {
		mTitle.setText(title);
	}

	/** A picture, by its address, behind the title; none when empty. */
	public void setTitleBg(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		// ImageLoader does the loading, with the title bar passed in. The processor sets the
		// bitmap as the background only when one arrived, so a failed load keeps the old
		// background.
		ImageLoader.getInstance(getContext()).loadBitmap(url, mTitleBar, new Processor<Bitmap, Void>() {
			@SuppressWarnings("deprecation")
			@Override
			public Void execute(Bitmap... params) {
				if (params[0] != null) {
					mTitleBar.setBackgroundDrawable(new BitmapDrawable(getResources(), params[0]));
				}
				return null;
			}
		}, null);
	}

	public void setTitleBackgroundResource(int resId) {
		mTitleBar.setBackgroundResource(resId);
	}

	public void setTitleVisible(int visibility) {
		mTitleBar.setVisibility(visibility);
	}

	public void setRefreshButtonVisible(int visibility) {
		findViewById(R.id.page_refresh).setVisibility(visibility);
	}

	public void setSettingButtonVisible(int visibility) {
		findViewById(R.id.page_setting).setVisibility(visibility);
	}

	public void setOrderPayBtnVisible(int visibility) {
		findViewById(R.id.page_pay).setVisibility(visibility);
	}

	/** The share button shows when the page is shareable or asks for it. */
	public void setShareBtnVisible(int visibility) {
		mShareVisibility = visibility;
		// With mShareAble true the button shows whatever was asked, so setShareBtnVisible(GONE)
		// still gives VISIBLE; with it false, GONE gives GONE.
		findViewById(R.id.page_share).setVisibility(mShareAble ? View.VISIBLE : visibility);
	}

	public void setShareAble(boolean shareAble) {
		mShareAble = shareAble;
		// Applies the last requested visibility again under the new flag.
		setShareBtnVisible(mShareVisibility);
	}

	public void setBuyBtnVisible(int visibility) {
		findViewById(R.id.page_buy).setVisibility(visibility);
	}

	public void setCommitOrderVisible(int visibility) {
		findViewById(R.id.page_commit_order).setVisibility(visibility);
	}

	public void setCommentButtonVisible(int visibility) {
		findViewById(R.id.page_comment).setVisibility(visibility);
	}

	/** Whether the bottom tab bar shows with this page. */
	public void setGuiderVisibility(int visibility) {
		mGuiderVisibility = visibility;
	}

	public int getGuiderVisibility() {
		return mGuiderVisibility;
	}

	/** The name of the tab that this page is the first page of: the title of a page that has none. */
	public void setGuiderName(String name) {
		// Only fills an empty title, so it never replaces a title set before it.
		if (mTitle.getText().length() == 0) {
			mTitle.setText(name);
		}
	}

	/**
	 * Only RootViews are told their page; other views, nested PageViews included, are just added.
	 */
	public void addChildView(View child) {
		mContainer.addView(child);
		if (child instanceof RootView) {
			((RootView) child).setPageViewGroup(this);
		}
	}

	/**
	 * The views scroll together in a scroll view, or fill the page; pulled down at its top, the
	 * scroll view refreshes them.
	 */
	public void setIsContainerScrollView(boolean isContainerScrollView, boolean isContainerPullRefresh) {
		((ViewGroup) mContainer.getParent()).removeView(mContainer);
		// With neither flag the container goes back straight into the content frame, at index 0 as
		// in the constructor.
		if (!isContainerScrollView && !isContainerPullRefresh) {
			mContent.addView(mContainer, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			return;
		}
		// Pull refresh alone also gets a scroll view, since the gesture depends on its scroll
		// position.
		final ScrollView scrollView = new ScrollView(getContext());
		scrollView.addView(mContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mContent.addView(scrollView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		if (isContainerPullRefresh) {
			scrollView.setOnTouchListener(new OnTouchListener() {
				private float downY = -1;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// A press counts only when the scroll view is at its top; otherwise downY
						// is -1 and the release is ignored.
						downY = scrollView.getScrollY() == 0 ? event.getY() : -1;
					} else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0
							&& event.getY() - downY > PULL_DISTANCE) {
						// Example: down at y 50 with scrollY 0 and up at y 180 gives 130, more
						// than 100, so every view reloads; up at y 120 gives 70 and nothing
						// happens.
						for (RootView view : getRootViews()) {
							view.onRefresh();
						}
					}
					// Returning false lets the scroll view still handle the touch and scroll.
					return false;
				}
			});
		}
	}

	public void setPageBean(PageBean pageBean) {
		mPageBean = pageBean;
	}

	public PageBean getPageBean() {
		return mPageBean;
	}

	/** The request that this page is the reply of; its 刷新 sends it again. */
	public void setRequestBean(ViewBean requestBean) {
		mRequestBean = requestBean;
	}

	public ViewBean getRequestBean() {
		return mRequestBean;
	}

	public void setIntPageCateId(int intPageCateId) {
		mIntPageCateId = intPageCateId;
	}

	public int getIntPageCateId() {
		return mIntPageCateId;
	}

	/**
	 * Shows the notice over the page's views, with the progress wheel at progressVisibility.
	 */
	public void displayNoticer(String text, int progressVisibility) {
		((TextView) findViewById(R.id.page_noticer_text)).setText(text);
		// The notice covers the views until dismissNoticer hides it.
		findViewById(R.id.page_noticer_progress).setVisibility(progressVisibility);
		mNoticer.setVisibility(View.VISIBLE);
	}

	public void dismissNoticer() {
		mNoticer.setVisibility(View.GONE);
	}
}
