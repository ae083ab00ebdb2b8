/*
 * Gives every page view a shared request path. sendHttpRequest runs the post on a worker thread,
 * keeps or falls back to a cached reply, and posts the bytes to mHandler, which calls
 * handlerMessage on the UI thread. handlerMessage decodes the reply by command and chooses its
 * path: either showPage opens a new page tagged with mPageRequest, or the page is appended to
 * mViewBean's list and the adapters are notified. Paging is driven by the list's scroll events:
 * onScroll sets isLastRow, and onScrollStateChanged calls loadNextPage. isLoadingPage keeps at
 * most one page request open at a time.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogSC;
import com.prinozo.universal.pb.PbUniversal.PbAppPageContentSC;
import com.prinozo.universal.pb.PbUniversal.PbFeedbackListSC;
import com.prinozo.universal.pb.PbUniversal.PbPageContentPageSC;
import com.prinozo.universal.pb.PbUniversal.PbViewCatelogPageSC;
import com.prinozo.universal.pb.PbUniversal.PbViewContentPageSC;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageView;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal1655.R;

import java.util.List;

/**
 * The base of every view of a page. The constructor with a bean runs initParams, then initView.
 * sendHttpRequest sends a bean's request off the UI thread and hands the reply to handlerMessage
 * on the UI thread (obj: the reply's bytes, arg1: the command). By default the replies open the
 * catalog pages and content lists that callBack asked for, and add the next page of a list that
 * was scrolled to its end.
 */
public abstract class RootView extends LinearLayout implements RootViewInterface,
		AbsListView.OnScrollListener, ViewPager.OnPageChangeListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * This is the key for the request's page number in the message bundle. It is protected, so
	 * subclasses overriding handlerMessage can read it too.
	 */
	protected static final String PAGE_NUM = "pageNum";
	private static final String CATELOG_ID = "catelogId";

	/** Set while the last row of the list is in sight. */
	protected boolean isLastRow = false;

	/**
	 * This is the bean this view shows. handlerMessage appends pages to its list, and its page
	 * number, total pages, paging type and catelog id drive loadNextPage.
	 */
	private ViewBean mViewBean;
	private boolean mIsRefresh;
	/**
	 * This is the page holding this view. When it is set, it shows a wait notice for each request,
	 * and handlerMessage dismisses the notice.
	 */
	private PageView mPageViewGroup;
	private BaseAdapter mBaseAdapter;
	private PagerAdapter mPagerAdapter;
	/**
	 * loadNextPage sets this flag and any reply clears it, so a further scroll to the end sends
	 * nothing while a page request is unanswered.
	 */
	private boolean isLoadingPage = false;
	/** The request of the last page that this view asked for. */
	private ViewBean mPageRequest;

	/**
	 * The handler is bound to the main looper, so replies from the request thread always reach
	 * handlerMessage on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handlerMessage(msg);
		}
	};

	public RootView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * isRefresh: the view's requests take no kept reply when the server can't be reached.
	 */
	public RootView(Context context, ViewBean viewBean, boolean isRefresh) {
		this(context);
		mViewBean = viewBean;
		mIsRefresh = isRefresh;
		// initParams runs before initView, so a subclass can prepare what initView uses. Both run
		// inside the super constructor, so a subclass's own field initializers have not run yet.
		initParams();
		initView();
	}

	public ViewBean getViewBean() {
		return mViewBean;
	}

	public void setViewBean(ViewBean viewBean) {
		mViewBean = viewBean;
	}

	public List<DataBean> getListDataBean() {
		return mViewBean.getListDataBean();
	}

	/**
	 * Shows the layout as this view's content, in place of any earlier one.
	 */
	public void setDisplayView(int layoutResId) {
		// Clearing the children first means repeated calls replace the layout rather than stacking
		// a second one.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
	}

	public void setAdapter(BaseAdapter adapter) {
		mBaseAdapter = adapter;
	}

	public void setAdapter(PagerAdapter adapter) {
		mPagerAdapter = adapter;
	}

	public BaseAdapter getBaseAdapter() {
		return mBaseAdapter;
	}

	public PagerAdapter getPagerAdapter() {
		return mPagerAdapter;
	}

	/**
	 * Either adapter, or both, may be set; a null one is skipped.
	 */
	public void notifyDataSetChanged() {
		if (mBaseAdapter != null) {
			mBaseAdapter.notifyDataSetChanged();
		}
		if (mPagerAdapter != null) {
			mPagerAdapter.notifyDataSetChanged();
		}
	}

	public PageView getPageViewGroup() {
		return mPageViewGroup;
	}

	public void setPageViewGroup(PageView pageView) {
		mPageViewGroup = pageView;
	}

	/**
	 * Sends the bean's request for its command, off the UI thread. The reply is kept under the
	 * bean's cache name; when the server can't be reached, the kept reply is taken instead, unless
	 * the view refreshes.
	 */
	public void sendHttpRequest(final ViewBean viewBean) {
		if (mPageViewGroup != null) {
			mPageViewGroup.displayNoticer(getContext().getString(R.string.request_wait), View.VISIBLE);
		}
		final Context context = getContext();
		// The refresh choice is read now on the UI thread, so the worker uses the value at the
		// time of the call.
		final boolean useCache = !mIsRefresh;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int cmd = viewBean.getRequestDataStyle();
				String cacheName = viewBean.getCacheName();
				DataLoader cache = DataLoader.getInstance(context);
				// This post blocks, which is why the request runs on its own thread. A null result
				// means no reply arrived.
				byte[] data = HttpClientExecutor.getInstance().executePost(cmd, viewBean.getRequestParameters());
				// A fresh reply overwrites the kept one. With an empty cache name, nothing is kept
				// or read.
				if (data != null && cacheName.length() > 0) {
					cache.add(cacheName, data);
				} else if (data == null && useCache && cacheName.length() > 0) {
					// A kept reply is used only if it passes the same result check that
					// handlerMessage applies. Otherwise data stays null, and handlerMessage shows
					// the failure toast.
					data = usable(context, cmd, cache.getCacheObject(cacheName));
				}
				// what is 0, arg1 is the command and obj is the bytes or null. The page number and
				// catelog id go in the bundle because the request bean itself is not passed on.
				Message msg = mHandler.obtainMessage(0, cmd, 0, data);
				msg.getData().putInt(PAGE_NUM, viewBean.getPageNum());
				msg.getData().putInt(CATELOG_ID, viewBean.getCatelogID());
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private static byte[] usable(Context context, int cmd, byte[] data) {
		return data != null && UnZipDataFactroy.checkResultError(context, cmd, data) ? data : null;
	}

	@Override
	public abstract void initView();

	@Override
	public void initParams() {
	}

	@Override
	public void callBack(ViewBean viewBean, String... params) {
		openPage(viewBean);
	}

	/** Asks for the page of the request; handlerMessage shows it. */
	public void openPage(ViewBean request) {
		// The request is remembered so showPage can tag the new page with it and tell a re-sent
		// request from a new one.
		mPageRequest = request;
		sendHttpRequest(request);
	}

	/**
	 * Shows the page that mPageRequest asked for over the current page, or in its place when the
	 * current page is the reply of the same request (its 刷新).
	 */
	private void showPage(PageBean pageBean) {
		PageView current = MainActivity.sMainActivity.mMainContainer.getCurrentPageView();
		PageView page = MainActivity.sMainActivity.setCurrentPageView(pageBean);
		page.setRequestBean(mPageRequest);
		// This is a reference comparison, so only the same request bean object counts. In that
		// case the new page takes the current page's mPrePageView.
		if (current != null && current.getRequestBean() == mPageRequest) {
			page.mPrePageView = current.mPrePageView;
		}
	}

	/**
	 * Opens the catalog page or content list that callBack asked for, or adds the next page of
	 * this view's list.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (mPageViewGroup != null) {
			mPageViewGroup.dismissNoticer();
		}
		// The flag is cleared on every reply, failed ones too, so a failed page can be asked for
		// again on the next scroll to the end.
		isLoadingPage = false;
		Object sc = UnZipDataFactroy.factroy(getContext(), msg.arg1,
				msg.obj instanceof byte[] ? (byte[]) msg.obj : null);
		// Both a decode failure and a failed result check end here with a toast, and the list and
		// page number stay as they were.
		if (sc == null || !UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)) {
			Toast.makeText(getContext(), R.string.request_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		int pageNum = msg.getData().getInt(PAGE_NUM);
		List<DataBean> page = null;
		// Catalog and content replies open a new page and return. The four paging commands break
		// out of the switch to append to this view's list, and any other command is ignored.
		switch (PBCMD.forNumber(msg.arg1)) {
		case PbAppPageCatelogCMD:
			showPage(pageBean((PbAppPageCatelogSC) sc));
			return;
		case PbAppPageContentCMD: {
			PbAppPageContentSC content = (PbAppPageContentSC) sc;
			PageBean pageBean = new PageBean();
			pageBean.setPageTitle(content.getVarCatelogName());
			ViewBean viewBean = new ViewBean();
			viewBean.setViewStyle(ViewConstant.VIEW_LISTSTYLEVIEW);
			// The catelog id comes from the request bundle. loadNextPage later uses it to choose
			// between the view content and page content commands.
			viewBean.setCatelogID(msg.getData().getInt(CATELOG_ID));
			viewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), null,
					content.getPbAppPageContentList(), null, null));
			// The new list starts at page 1 of the reply's page count and is marked as content
			// paging, so it can load more pages through loadNextPage.
			viewBean.setPagingType(PBCMD.PbAppPageContentCMD.getNumber());
			viewBean.setPageNum(1);
			viewBean.setTotlaPageNum(content.getIntPageNum());
			pageBean.getListChild().add(viewBean);
			showPage(pageBean);
			return;
		}
		case PbViewCatelogPageCMD:
			page = DataBeanFactroy.factroy(getContext(),
					((PbViewCatelogPageSC) sc).getPbPageViewCatelogList(), null, null, null);
			break;
		case PbViewContentPageCMD:
			page = DataBeanFactroy.factroy(getContext(), null,
					((PbViewContentPageSC) sc).getPbAppPageContentList(), null, null);
			break;
		case PbPageContentPageCMD:
			page = DataBeanFactroy.factroy(getContext(), null,
					((PbPageContentPageSC) sc).getPbAppPageContentList(), null, null);
			break;
		case PbFeedbackListCMD:
			page = DataBeanFactroy.factroy(getContext(), null, null, null,
					((PbFeedbackListSC) sc).getPbFeedbackList());
			// Only the feedback reply updates the total page count. The other lists keep the total
			// set when they were first built.
			mViewBean.setTotlaPageNum(((PbFeedbackListSC) sc).getIntPageNum());
			break;
		default:
			return;
		}
		// The page number comes from the request this reply answers. For example, after page 2 of
		// 5 arrives, the next scroll to the end asks for page 3.
		mViewBean.setPageNum(pageNum);
		// The rows are appended to the same list the adapter reads and then the adapters are
		// notified, so the new rows appear below the existing ones.
		getListDataBean().addAll(page);
		notifyDataSetChanged();
	}

	/**
	 * The page of a catalog page reply: one view bean for each of its views.
	 */
	private PageBean pageBean(PbAppPageCatelogSC sc) {
		PageBean pageBean = new PageBean();
		pageBean.setPageId(sc.getPbAppPage().getIntPageId());
		pageBean.setPageName(sc.getPbAppPage().getVarPageName());
		pageBean.setPageTitle(sc.getPbAppPage().getVarPageName());
		pageBean.setPageType(PBCMD.PbAppPageCatelogCMD.getNumber());
		for (PbPageView pbView : sc.getPbAppPage().getPbPageViewList().getPbPageViewList()) {
			ViewBean viewBean = new ViewBean();
			viewBean.setViewId(pbView.getIntViewId());
			viewBean.setViewName(pbView.getVarViewName());
			viewBean.setViewStyle(pbView.getIntModuleStyleId());
			viewBean.setViewStyleConfig(pbView.getVarViewConfig());
			viewBean.setTotlaPageNum(pbView.getIntPageNum());
			// The data type picks which of the reply's lists fills the view and which command
			// later pages it: 0 for catalogs, 1 for contents, 2 for more contents. Any other type
			// sets no list here and carries the product category id in the param instead.
			switch (pbView.getIntDataType()) {
			case 0:
				viewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), pbView.getPbPageViewCatelogList(), null, null, null));
				viewBean.setPagingType(PBCMD.PbAppPageCatelogCMD.getNumber());
				break;
			case 1:
				viewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), null, pbView.getPbAppPageContentList(), null, null));
				viewBean.setPagingType(PBCMD.PbAppPageContentCMD.getNumber());
				break;
			case 2:
				viewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), null, null, pbView.getPbMoreContentList(), null));
				viewBean.setPagingType(PBCMD.PbMoreContentListCMD.getNumber());
				break;
			default:
				viewBean.setParam(pbView.getIntProductCateId());
			}
			// A video view plays its first item's detail page address.
			if (viewBean.getViewStyle() == ViewConstant.VIEW_VIDEO && !viewBean.getListDataBean().isEmpty()) {
				viewBean.setArg1(viewBean.getListDataBean().get(0).getDetailPageUrl());
			}
			pageBean.getListChild().add(viewBean);
		}
		return pageBean;
	}

	/**
	 * Asks for the next page of this view's list, when it has one.
	 */
	private void loadNextPage() {
		// A page number of 0 or less counts as page 1. For example, page 0 of a total of 3
		// requests page 2 next, and page 3 of 3 requests nothing.
		int current = Math.max(mViewBean.getPageNum(), 1);
		if (isLoadingPage || current >= mViewBean.getTotlaPageNum()) {
			return;
		}
		ViewBean next = new ViewBean();
		int pagingType = mViewBean.getPagingType();
		// Catalog lists page with the view catalog command. Content lists use the view content
		// command when the catelog id is -1 and the page content command otherwise. Feedback lists
		// reuse their own command, and any other paging type never loads more.
		if (pagingType == PBCMD.PbAppPageCatelogCMD.getNumber()) {
			next.setRequestDataStyle(PBCMD.PbViewCatelogPageCMD.getNumber());
		} else if (pagingType == PBCMD.PbAppPageContentCMD.getNumber()) {
			next.setRequestDataStyle(mViewBean.getCatelogID() == -1 ? PBCMD.PbViewContentPageCMD.getNumber()
					: PBCMD.PbPageContentPageCMD.getNumber());
		} else if (pagingType == PBCMD.PbFeedbackListCMD.getNumber()) {
			next.setRequestDataStyle(pagingType);
		} else {
			return;
		}
		next.setViewId(mViewBean.getViewId());
		next.setCatelogID(mViewBean.getCatelogID());
		next.setPageNum(current + 1);
		// The parameters are built from the filled-in bean, so the view id, catelog id and page
		// number must be set before this call.
		next.setRequestParameters(ParametersFactroy.factroy(getContext(), next, null));
		// The flag is set before the send, so scroll events arriving before the reply are ignored.
		isLoadingPage = true;
		sendHttpRequest(next);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is true when the last adapter row is at least partly visible; an empty list never
		// counts.
		isLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The check waits for the scroll to go idle so one scroll to the end asks only once.
		// Resetting isLastRow stops a later idle state without new scrolling from asking again.
		if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
			isLastRow = false;
			loadNextPage();
		}
	}

	/**
	 * The pager and spinner callbacks do nothing here; subclasses override the ones they use.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/** The page shows again. */
	public void onResume() {
	}

	/** The page is left. */
	public void onStop() {
	}

	/** The page's refresh button. */
	public void onRefresh() {
	}

	/** The page that follows this one posted something; params say what. */
	public void autoRefresh(Object[] params) {
	}

	/** The user came back to this page. */
	public void isBack() {
	}

	/** The page's share button. */
	public void forwardMessage() {
	}

	/** One of the page's other title-bar buttons (buy, commit order, pay, comment), by its id. */
	public void onPageButton(int buttonId) {
	}
}
