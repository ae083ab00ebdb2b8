/*
 * Builds a PageView from a PageBean. It first copies the bean's title, background, share setting
 * and button visibilities onto the page. It then turns each child entry into a View, using
 * ViewFactroy for a ViewBean and recursion for a nested PageBean, and adds the views in list
 * order. As it goes, the child types can override the bean's settings: they can hide the title or
 * the refresh button, set the scroll-container and pull-refresh modes, and show the comment
 * button. The two modes are applied once, after the loop. The second overload adds children to a
 * PageView that already exists, passes a refresh flag through to ViewFactroy, and leaves the
 * page's chrome as it is.
 */
package com.prinozo.universal.factroy;

import android.content.Context;
import android.view.View;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.pull.PullListView;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.UserExpandView;
import com.prinozo.universal.ui.view.CustomGridView;
import com.prinozo.universal.ui.view.Detail1c;
import com.prinozo.universal.ui.view.Detail2c;
import com.prinozo.universal.ui.view.Detail3c;
import com.prinozo.universal.ui.view.Detail4c;
import com.prinozo.universal.ui.view.Detail5c;
import com.prinozo.universal.ui.view.Detail6c;
import com.prinozo.universal.ui.view.Detail7c;
import com.prinozo.universal.ui.view.Detail8cforEC;
import com.prinozo.universal.ui.view.Divider;
import com.prinozo.universal.ui.view.EcommerceCommitOrderSuccessView;
import com.prinozo.universal.ui.view.EcommerceFillInOrderView;
import com.prinozo.universal.ui.view.EcommerceGoodsPriceDetailView;
import com.prinozo.universal.ui.view.EcommerceHomeView;
import com.prinozo.universal.ui.view.EcommerceMyOrderView;
import com.prinozo.universal.ui.view.EcommercePayStatusView;
import com.prinozo.universal.ui.view.EcommerceShoppingCarView;
import com.prinozo.universal.ui.view.Gallery1StyleView;
import com.prinozo.universal.ui.view.Gallery2StyleView;
import com.prinozo.universal.ui.view.Gallery3StyleHalfView;
import com.prinozo.universal.ui.view.Gallery3StyleView;
import com.prinozo.universal.ui.view.GateShopDetailView;
import com.prinozo.universal.ui.view.GateShopHomeView;
import com.prinozo.universal.ui.view.Grid1StyleHalfView;
import com.prinozo.universal.ui.view.Grid1StyleView;
import com.prinozo.universal.ui.view.Grid2StyleHalfView;
import com.prinozo.universal.ui.view.Grid2StyleView;
import com.prinozo.universal.ui.view.Grid3StyleView;
import com.prinozo.universal.ui.view.Grid7StyleView;
import com.prinozo.universal.ui.view.ListImageHalfView;
import com.prinozo.universal.ui.view.ListImageView;
import com.prinozo.universal.ui.view.ListMessageBoardView;
import com.prinozo.universal.ui.view.ListStyleHalfView;
import com.prinozo.universal.ui.view.ListStyleView;
import com.prinozo.universal.ui.view.ListTitleHalfView;
import com.prinozo.universal.ui.view.ListTitleView;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal.ui.view.MyWebView;
import com.prinozo.universal.ui.view.OrderDetailView;
import com.prinozo.universal.ui.view.SearchView;
import com.prinozo.universal.ui.view.SearchViewNew;
import com.prinozo.universal.ui.view.SearchViewNewResult;
import com.prinozo.universal.ui.view.VersionInfoView;
import com.prinozo.universal.ui.view.noscroll.Grid4StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid5StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid6StyleView;
import com.prinozo.universal.ui.view.noscroll.ListImage1View;
import com.prinozo.universal.ui.view.noscroll.ListStyle1View;
import com.prinozo.universal.ui.view.noscroll.ListTile1View;
import com.prinozo.universal.ui.view.noscroll.ListTitle2View;
import com.prinozo.universal.ui.view.user.PictureCommentView;
import com.prinozo.universal.ui.view.user.UserActionRecordView;
import com.prinozo.universal.ui.view.user.UserActivitiesListView;
import com.prinozo.universal.ui.view.user.UserActivityDetailView;
import com.prinozo.universal.ui.view.user.UserCircleView;
import com.prinozo.universal.ui.view.user.UserHeadView;

/**
 * Holds static builders only. No state is kept between calls.
 */
public class PageFactroy {
	/**
	 * getListChild() must not return null, because its size is read on every pass of the loop. The
	 * bean settings are applied before any child is built, so the per-child rules below always win
	 * over them.
	 */
	public static PageView factroy(Context mContext, PageBean mPageBean) {
		PageView mPageView = new PageView(mContext);
		mPageView.setGuiderVisibility(mPageBean.getFlag());
		mPageView.setRefreshButtonVisible(mPageBean.getRefreshVisibility());
		mPageView.setTitleText(mPageBean.getPageTitle());
		mPageView.setTitleBg(mPageBean.getTitleBg());
		mPageView.setShareAble(mPageBean.isShareAble());// 设置当前页面是否可以分享
		mPageView.setTitleVisible(mPageBean.getTitleVisibility());
		mPageView.setSettingButtonVisible(mPageBean.getSettingVisibility());
		mPageView.setOrderPayBtnVisible(mPageBean.getPayOderVisibility());
		mPageView.setShareBtnVisible(mPageBean.getShareVisibility());
		mPageView.setBuyBtnVisible(mPageBean.getCartVisibility());
		mPageView.setCommitOrderVisible(mPageBean.getCommitOrderVisibility());
		// These flags collect results across the children. They are only given to the PageView
		// after the loop finishes.
		boolean isContainerScrollView = false;
		boolean isContainerPullRefresh = false;
		// An entry that is neither a ViewBean nor a PageBean leaves mView null, so it is skipped
		// without affecting the page.
		for (int i = 0; i < mPageBean.getListChild().size(); i++) {
			Object mObject = mPageBean.getListChild().get(i);
			View mView = null;
			if (mObject instanceof ViewBean) {
				ViewBean mBean = (ViewBean) mObject;
				// The first build always passes false for the refresh flag. Only the second
				// overload forwards a caller's value.
				mView = ViewFactroy.factroy(mContext, mBean, false);
				if (mBean.getViewStyle() == ViewConstant.VIEW_FUNCTION_VIEW) {
					// Only the DataBean at index 0 is checked. An empty list skips the check, so
					// the title stays as the bean set it.
					if (mBean.getListDataBean().size() > 0) {
						DataBean mDataBean = mBean.getListDataBean().get(0);
						if (mDataBean.getActionType() == 15) {
							mPageView
									.setTitleVisible(View.GONE);
						}
					}
				}

				if (mBean.getViewStyle() == ViewConstant.VIEW_GATESHOP_MAP) {
					mPageView
							.setTitleVisible(View.GONE);
				}

			} else if (mObject instanceof PageBean) {
				// A nested PageBean becomes a complete PageView with its own title bar and flags,
				// and it is then added as one child.
				mView = factroy(mContext, (PageBean) mObject);
			}
			if (mView != null) {
				// The listed types keep the refresh button; any other type hides it. Nothing in
				// this method makes the button visible again, so one unlisted child hides refresh
				// for the whole page. For example, a page with a ListStyleView and a Detail1c
				// loses its refresh button, because Detail1c is not in this list.
				if (mView instanceof Gallery1StyleView
						|| mView instanceof Gallery2StyleView
						|| mView instanceof Gallery3StyleHalfView
						|| mView instanceof Gallery3StyleView
						|| mView instanceof Grid1StyleHalfView
						|| mView instanceof Grid1StyleView
						|| mView instanceof Grid2StyleHalfView
						|| mView instanceof Grid2StyleView
						|| mView instanceof Grid3StyleView
						|| mView instanceof Grid4StyleView
						|| mView instanceof Grid5StyleView
						|| mView instanceof Grid6StyleView
						|| mView instanceof Grid7StyleView
						|| mView instanceof ListImageHalfView
						|| mView instanceof ListImageView
						|| mView instanceof ListStyleHalfView
						|| mView instanceof ListStyleView
						|| mView instanceof ListTitleHalfView
						|| mView instanceof ListTitleView
						|| mView instanceof ListStyle1View
						|| mView instanceof ListTile1View
						|| mView instanceof ListTitle2View
						|| mView instanceof ListImage1View
						|| mView instanceof LocationView
						|| mView instanceof SearchView
						|| mView instanceof Detail4c
						|| mView instanceof SearchViewNew
						|| mView instanceof UserActivitiesListView
						|| mView instanceof UserHeadView
						|| mView instanceof CustomGridView
						|| mView instanceof MyWebView
						|| mView instanceof Divider) {

				} else {
					mPageView.setRefreshButtonVisible(View.GONE);
				}

				// The flag is overwritten for every child, so only the last child that is not null
				// decides it. For [Divider, ListStyleView] the result is false, because
				// ListStyleView is listed. For [ListStyleView, Divider] the result is true,
				// because Divider is not in this list.
				if (mView instanceof Grid1StyleHalfView
						|| mView instanceof Gallery2StyleView
						|| mView instanceof Grid1StyleView
						|| mView instanceof Grid2StyleHalfView
						|| mView instanceof Grid2StyleView
						|| mView instanceof Grid3StyleView
						|| mView instanceof ListImageHalfView
						|| mView instanceof ListImageView
						|| mView instanceof ListStyleHalfView
						|| mView instanceof ListStyleView
						|| mView instanceof ListTitleHalfView
						|| mView instanceof ListTitleView
						|| mView instanceof Detail1c
						|| mView instanceof Detail2c
						|| mView instanceof Detail3c
						|| mView instanceof Detail4c
						|| mView instanceof ListMessageBoardView
						|| mView instanceof UserExpandView
						|| mView instanceof MyWebView
						|| mView instanceof LocationView
						|| mView instanceof SearchView
						|| mView instanceof EcommerceHomeView
						|| mView instanceof EcommerceGoodsPriceDetailView
						|| mView instanceof EcommerceShoppingCarView
						|| mView instanceof PictureCommentView
						|| mView instanceof EcommerceFillInOrderView
						|| mView instanceof EcommerceCommitOrderSuccessView
						|| mView instanceof EcommercePayStatusView
						|| mView instanceof EcommerceMyOrderView
						|| mView instanceof OrderDetailView
						|| mView instanceof UserActivitiesListView
						|| mView instanceof Detail5c
						|| mView instanceof Detail6c
						|| mView instanceof Detail7c
						|| mView instanceof Detail8cforEC
						|| mView instanceof UserActivityDetailView
						|| mView instanceof PullListView
						|| mView instanceof GateShopHomeView
						|| mView instanceof GateShopDetailView
						|| mView instanceof SearchViewNewResult
						|| mView instanceof UserActionRecordView
						|| mView instanceof CustomGridView
						|| mView instanceof VersionInfoView) {
					isContainerScrollView = false;
				} else {
					isContainerScrollView = true;
				}
				
				// Unlike the scroll flag, the pull-refresh flag is never set back to false. Any
				// UserCircleView child therefore keeps it true. UserCircleView is also missing
				// from the list above, so it sets the scroll flag to true when it is the last
				// child.
				if(mView instanceof UserCircleView){
					mPageView.setCommentButtonVisible(View.VISIBLE);
					isContainerPullRefresh = true;
				}
				mPageView.addChildView(mView);

				// The same bean is set again for each child that is added. If no child produces a
				// view, setPageBean is never called.
				mPageView.setPageBean(mPageBean);
			}

		}
		// Runs once, so the PageView gets only the final pair of flags. If there are no children,
		// both values are false.
		mPageView.setIsContainerScrollView(isContainerScrollView,isContainerPullRefresh);
		return mPageView;
	}

	/**
	 * Fills mPageView, which the caller passes in and which is returned unchanged as the same
	 * object. This overload does not apply title or button settings, setPageBean, or the scroll
	 * and pull-refresh flags.
	 */
	public static PageView factroy(Context mContext, PageView mPageView,
			PageBean mPageBean, boolean isRefresh) {
		for (int i = 0; i < mPageBean.getListChild().size(); i++) {
			Object mObject = mPageBean.getListChild().get(i);
			View mView = null;
			if (mObject instanceof ViewBean) {
				ViewBean mBean = (ViewBean) mObject;
				// isRefresh goes to each ViewBean's view. A nested PageBean is still built by the
				// first overload, which does not take the flag.
				mView = ViewFactroy.factroy(mContext, mBean, isRefresh);
			} else if (mObject instanceof PageBean) {
				mView = factroy(mContext, (PageBean) mObject);
			}
			if (mView != null) {
				// Each new view is passed to addChildView in list order. This method removes
				// nothing from the page itself.
				mPageView.addChildView(mView);
			}

		}
		return mPageView;
	}
}
