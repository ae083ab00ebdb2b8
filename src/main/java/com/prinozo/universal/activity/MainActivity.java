/*
 * Asks the server for the app description on a worker thread and falls back to the cached copy. It
 * then builds one Guider tab per module on the main thread and selects the first. Pages are shown
 * one at a time in MainContainer: setCurrentPageView stacks a page over the current one by linking
 * it through mPrePageView, while setCurrentPageViewForGuider swaps pages without setting that
 * link. The back key follows the links until none is left. sMainActivity and mMainContainer are
 * public, so code outside the activity can push pages.
 */
package com.prinozo.universal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mapapi.MapActivity;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.app.config.AppModle;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.PageFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PbAppSC;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppModule;
import com.prinozo.universal.pull.PullService;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal.ui.view.support.Guider;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one activity: asks the content server for the app's modules, shows one tab a module
 * in the bottom bar, and shows the pages, each over the one it was opened from.
 */
public class MainActivity extends MapActivity {
	/**
	 * Set first thing in onCreate, so it is in place before any page or tab is built.
	 */
	public static MainActivity sMainActivity;

	/** Set by a page that goes back so that the page under it acts (the shop finder's route). */
	public static boolean IsFakeKeyDown = false;

	public MainContainer mMainContainer;
	private LinearLayout mGuiderBar;
	/**
	 * The tabs in bar order; selectGuider walks all of them, and the first is selected once the
	 * app has loaded.
	 */
	private final List<Guider> mGuiders = new ArrayList<Guider>();

	/**
	 * Holds the current page.
	 */
	public class MainContainer extends FrameLayout {
		/**
		 * Null until the first show; back and setCurrentPageView read it to link pages.
		 */
		private PageView mCurrentPageView;

		public MainContainer(Context context) {
			super(context);
		}

		public PageView getCurrentPageView() {
			return mCurrentPageView;
		}

		void show(PageView pageView) {
			// The old page is stopped before it is removed, and the new one is resumed only after
			// it is attached and made current, so the two calls never overlap.
			if (mCurrentPageView != null) {
				mCurrentPageView.onStop();
			}
			removeAllViews();
			// A View can have only one parent, and adding a page still held by another FrameLayout
			// would throw IllegalStateException, so it is detached first.
			if (pageView.getParent() != null) {
				((FrameLayout) pageView.getParent()).removeView(pageView);
			}
			addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mCurrentPageView = pageView;
			// The tab bar's visibility comes from each page, so a page can hide it.
			mGuiderBar.setVisibility(pageView.getGuiderVisibility());
			pageView.onResume();
		}

		/** Goes back to the page the current one was opened from; false when there is none. */
		public boolean back() {
			// Example: A opens B and B opens C through setCurrentPageView, so C links to B and B
			// to A. Back shows B, then A, and a third time returns false because A has no link.
			if (mCurrentPageView == null || mCurrentPageView.mPrePageView == null) {
				return false;
			}
			PageView previous = mCurrentPageView.mPrePageView;
			// Called on the page being returned to, before show resumes it.
			previous.isBack();
			show(previous);
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sMainActivity = this;
		setContentView(R.layout.main);
		mMainContainer = new MainContainer(this);
		((FrameLayout) findViewById(R.id.main_container)).addView(mMainContainer);
		// Must be found before loadApp runs, because every show sets its visibility.
		mGuiderBar = (LinearLayout) findViewById(R.id.main_guider_bar);
		// Built here so a user saved on the device is logged in again before the app request goes
		// out.
		UserRegister.getInstance(this);
		startService(new Intent(this, PullService.class));
		loadApp();
	}

	/**
	 * Asks the content server for the app (its cached reply when the server can't be reached),
	 * then builds the tab bar.
	 */
	private void loadApp() {
		final ViewBean appBean = new ViewBean();
		appBean.setRequestDataStyle(PBCMD.PbAppCMD.getNumber());
		appBean.setRequestParameters(ParametersFactroy.factroy(this, appBean, null));
		// The worker thread can't touch views, so the reply is posted back to the main thread's
		// looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataLoader cache = DataLoader.getInstance(MainActivity.this);
				byte[] data = HttpClientExecutor.getInstance().executePost(appBean.getRequestDataStyle(),
						appBean.getRequestParameters());
				// A reply that passes checkResultError replaces the cached copy. Any other reply
				// is dropped and the last good copy is used instead, which is null if none was
				// ever saved.
				if (UnZipDataFactroy.checkResultError(MainActivity.this, appBean.getRequestDataStyle(), data)) {
					cache.add(appBean.getCacheName(), data);
				} else {
					data = cache.getCacheObject(appBean.getCacheName());
				}
				// Copied into a final local because the inner Runnable can capture only final
				// variables.
				final byte[] reply = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showApp(reply);
					}
				});
			}
		}).start();
	}

	private void showApp(byte[] reply) {
		PbAppSC sc = (PbAppSC) UnZipDataFactroy.factroy(this, PBCMD.PbAppCMD.getNumber(), reply);
		// When the reply doesn't parse into a PbAppSC, an empty tab page is shown with the
		// request_fail notice instead of the tab bar.
		if (sc == null) {
			setCurrentPageViewForGuider(new PageBean()).displayNoticer(getString(R.string.request_fail), View.GONE);
			return;
		}
		List<AppModle> modles = new ArrayList<AppModle>();
		for (PbAppModule module : sc.getPbAppModuleList()) {
			AppModle modle = new AppModle();
			modle.setName(module.getVarModuleName());
			modle.setIconUrl(module.getVarIconUrl());
			modle.setPageId(module.getIntPageId());
			modle.setMore(module.getIsMore());
			modles.add(modle);
			// Every tab gets the same built-in icon; the module's icon address is kept only in the
			// AppModle.
			final Guider guider = new Guider(this);
			guider.setGuiderName(modle.getName());
			guider.setGuiderIcon(R.drawable.icon);
			guider.setSelectedBackgroundDrawable(R.drawable.guider_selected);
			guider.setPageId(modle.getPageId());
			guider.setIsMore(modle.isMore());
			// The listener captures this loop's own final guider, so each tab selects itself.
			guider.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectGuider(guider);
				}
			});
			mGuiders.add(guider);
			mGuiderBar.addView(guider);
		}
		// The full module list is stored in the shared AppConfiger in server order.
		AppConfiger.getAppConfiger().setModleList(modles);
		// With no modules, nothing is selected and no page is shown.
		if (mGuiders.size() > 0) {
			selectGuider(mGuiders.get(0));
		}
	}

	/** Selects the tab and shows its page, loading it the first time. */
	private void selectGuider(Guider selected) {
		for (Guider guider : mGuiders) {
			// Only the selected tab gets state true; every other tab is reset.
			guider.setState(guider == selected);
		}
		// A tab without a page yet loads it through doTask(false), and showing it is left to that
		// task. Later selections reuse the built page.
		if (selected.getPageView() == null) {
			selected.doTask(false);
		} else {
			setCurrentPageViewForGuider(selected.getPageView());
		}
	}

	/** Reloads the tab whose first page this is, or asks again for the sub page that a request opened. */
	public void refreshGuider(PageView pageView) {
		// Every tab whose page is this page reloads through doTask(true); for a sub page, no tab
		// matches.
		for (Guider guider : mGuiders) {
			if (guider.getPageView() == pageView) {
				guider.doTask(true);
			}
		}
		// Separately, a page opened from a request asks again through its first root view. A page
		// with no root views skips this.
		if (pageView.getRequestBean() != null && !pageView.getRootViews().isEmpty()) {
			pageView.getRootViews().get(0).openPage(pageView.getRequestBean());
		}
	}

	/** Builds the page and shows it over the current one; a location map (8003) in it is added here. */
	public PageView setCurrentPageView(PageBean pageBean) {
		PageView pageView = PageFactroy.factroy(this, pageBean);
		// Only direct ViewBean children are checked; nested PageBeans are not searched.
		for (Object child : pageBean.getListChild()) {
			if (child instanceof ViewBean && ((ViewBean) child).getViewStyle() == ViewConstant.VIEW_LOCATIONVIEW) {
				pageView.addChildView(LocationView.getInstance(this, (ViewBean) child, null, false));
			}
		}
		setCurrentPageView(pageView);
		return pageView;
	}

	public void setCurrentPageView(PageView pageView) {
		// Must be read before show replaces the current page; otherwise the page would link to
		// itself.
		pageView.mPrePageView = mMainContainer.getCurrentPageView();
		mMainContainer.show(pageView);
	}

	/** Builds the page and shows it in place of the current one. */
	public PageView setCurrentPageViewForGuider(PageBean pageBean) {
		PageView pageView = PageFactroy.factroy(this, pageBean);
		setCurrentPageViewForGuider(pageView);
		return pageView;
	}

	/** Shows the page in place of the current one, keeping the page's own way back. */
	public void setCurrentPageViewForGuider(PageView pageView) {
		// A page that never had a link set has none, so the back key from it ends the activity.
		mMainContainer.show(pageView);
	}

	/** The back key: the previous page, or out of the app from a first page. */
	@Override
	public void onBackPressed() {
		if (!mMainContainer.back()) {
			super.onBackPressed();
		}
	}
}
