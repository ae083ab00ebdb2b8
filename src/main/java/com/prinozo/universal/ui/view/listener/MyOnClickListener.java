/*
 * Turns a click on a configured item into a UI action chosen by the item's action type. Most
 * branches build a PageBean holding one ViewBean and push it through the static
 * MainActivity.sMainActivity, so that reference must be set before any click arrives. The catalog
 * branches instead hand a ViewBean back through the RootViewInterface callback. Other branches
 * show dialogs, start activities, or send a network request whose rc2000 callback builds the page
 * after onClick has returned. All branches read the three fields set at construction and never
 * change them.
 */
package com.prinozo.universal.ui.view.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.Zxing.client.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pull.PullService;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserLoginView;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.ue.UserData;
import com.prinozo.universal.ui.ue.UserDataEditDialog;
import com.prinozo.universal.ui.ue.UserDataEditView;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal.util.HttpUtils;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

/**
 * View点击监听
 * 
 */
public class MyOnClickListener implements View.OnClickListener {
	/**
	 * 保存按钮属性
	 */
	private DataBean mDataBean;

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 回调
	 */
	private RootViewInterface mCallBack;

	/**
	 * Keeps the item bean, context and callback for the listener's lifetime. The context is used
	 * for dialogs, toasts and starting activities, so it must be one that can host a dialog. The
	 * callback is used only by the action -1 catalog path and by action 17.
	 */
	public MyOnClickListener(DataBean dataBean, Context context, RootViewInterface callBack) {
		this.mDataBean = dataBean;
		this.mContext = context;
		this.mCallBack = callBack;
	}

	/**
	 * Dispatches on the item's action type and runs one action per click. Results from the network
	 * branches arrive later through rc2000. Those callbacks use the same fields, so the bean's
	 * state at callback time is what they see.
	 */
	@Override
	public void onClick(View v) {
		// Every click first reports an event, named by the item title with a count of 1. This
		// happens whichever branch follows, including action types that then do nothing.
		MobileProbe.onEvent(mContext, mDataBean.getTitle(), 1);
		// Values not listed fall to default and do nothing beyond the event above. Action -1
		// branches again on getMyType, so an item whose type is neither the catalog nor the
		// content command also does nothing.
		switch (mDataBean.getActionType()) {
		case -1:
			if (mDataBean.getMyType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) {
				ViewBean catelogViewBean = new ViewBean();
				catelogViewBean.setNextPage(mDataBean.getNextPageId());
				catelogViewBean.setNextPageType(mDataBean.getNextPageType());
				// Next page type 0 asks for another catalog level. Any other value leads to a
				// content list, unless the cate type is 8 or 9. Those two build their page here
				// and return, so the shared parameter build and callback below are skipped.
				if (catelogViewBean.getNextPageType() == 0) {
					catelogViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());
				} else {
					if (mDataBean.getIntCateType() == 8) {
						PageBean pageBean = new PageBean();
						pageBean.setRefreshVisibility(View.GONE);
						pageBean.setTitleVisibility(View.VISIBLE);
						pageBean.setShareVisibility(View.GONE);
						pageBean.setCartVisibility(View.GONE);
						pageBean.setPageTitle(mDataBean.getTitle());
						// Fixed view id 101 with the item id as parameter. The page hides refresh,
						// share and cart and shows only the title.
						catelogViewBean.setViewId(101);
						catelogViewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCEHOMEVIEW);
						catelogViewBean.setParam(mDataBean.getId());
						pageBean.getListChild().add(catelogViewBean);
						MainActivity.sMainActivity.setCurrentPageView(pageBean);
						return;
					} else if (mDataBean.getIntCateType() == 9) {
						// Cate type 9 keeps the shop-list request style and catalog id on the
						// bean. It then pushes the bean as the only child of a page with the
						// guider visible and the title hidden, rather than returning it through
						// the callback.
						catelogViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber());
						catelogViewBean.setCatelogID(mDataBean.getId());

						PageBean gateshopPageBean = new PageBean();
						gateshopPageBean.setTitleVisibility(View.GONE);
						gateshopPageBean.setFlag(PageBean.PAGE_GUIDER_VISIBLE);
						catelogViewBean.setParam(mDataBean.getTitle());
						catelogViewBean.setViewStyle(ViewConstant.VIEW_GATESHOP_HOMEVIEW);
						gateshopPageBean.getListChild().add(catelogViewBean);
						MainActivity.sMainActivity.setCurrentPageView(gateshopPageBean);
						return;

					}

					catelogViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
					catelogViewBean.setCatelogID(mDataBean.getId());
				}
				// Parameters are built last, so the factory receives the bean with its request
				// style, page and catalog ids already set.
				catelogViewBean.setRequestParameters(ParametersFactroy.factroy(mContext, catelogViewBean, null));
				// The catalog path returns the bean to the caller instead of pushing a page. The
				// break below keeps the content-type check from running.
				mCallBack.callBack(catelogViewBean);
				break;
			}
			// Content items open a detail page whose view style is chosen by getDetailPageType.
			// Every detail type except 8 joins the shared add and push after the switch.
			if (mDataBean.getMyType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) {
				PageBean mPageBean = new PageBean();
				mPageBean.setPageTitle(mDataBean.getTitle());
				ViewBean mViewBean = new ViewBean();
				mViewBean.setDataBean(mDataBean);
				// Types 0, 1 and 2 use fixed negative view ids, while 3 to 7 use the item id. Type
				// 3 alone leaves the page flag and share setting at their defaults. Unknown values
				// fall to default, which builds the same view as type 2.
				switch (mDataBean.getDetailPageType()) {
				case 0:
					mViewBean.setViewId(-10001);
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL2CSTYLE);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;

				case 1:
					mViewBean.setViewId(-10002);
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL3CSTYLE);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;

				case 2:
					mViewBean.setViewId(-10000);
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL1CSTYLE);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;

				case 3:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL4CSTYLE);
					break;
				// Type 4 builds the same view and page settings as action type 81 below.
				case 4:
					mViewBean.setDataBean(mDataBean);
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL8CSTYLE);
					mViewBean.setViewId(mDataBean.getId());
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					mPageBean.setPageTitle(mDataBean.getTitle());
					break;
				case 5:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL7CSTYLE);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 6:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL6CSTYLE);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 7:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL5CSTYLE);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				// Loads the product asynchronously and returns before the shared add and push
				// below. The page is pushed only from rc2000, using the first product in the
				// response. An empty or unreadable list shows a toast instead.
				case 8: // 商品详情
					ProgressDialog pd = new ProgressDialog(mContext);
					pd.setTitle("正在加载商品详情...");
					pd.show();
					// 创建网络请求参数
					String requestPath = RequestParams.getEcProductParams(mDataBean.getMsg());
					Requestor requestor = new Requestor(requestPath, null, Requestor.Type.GET, false, mContext);
					requestor.setResultCallback(new ResultCallbackAction() {
						@Override
						public void rc2000(RequestResult result) {
							super.rc2000(result);
							pd.dismiss();
							String data = result.getResponse();
							List<EcommerceDataBean> edList = null;
							try {
								// A parse failure is only logged. edList stays null, so the check
								// below shows the error toast instead of a page.
								edList = JSON.parseArray(data, EcommerceDataBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (edList != null && edList.size() > 0) {
								PageBean ecPageBean = new PageBean();
								ecPageBean.setRefreshVisibility(View.GONE);
								ecPageBean.setTitleVisibility(View.VISIBLE);
								ecPageBean.setShareVisibility(View.VISIBLE);
								ecPageBean.setCartVisibility(View.VISIBLE);
								ecPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
								ecPageBean.setPageTitle("商品详情");
								ViewBean ecViewBean = new ViewBean();
								// Only the first product of the response becomes the view
								// parameter; any further products are ignored. View id -1021
								// matches the -10008 branch.
								ecViewBean.setParam(edList.get(0));
								ecViewBean.setViewId(-1021);
								ecViewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_GOODSPRICEVIEW);
								ecPageBean.getListChild().add(ecViewBean);
								MainActivity.sMainActivity.setCurrentPageView(ecPageBean);
							} else {
								Toast.makeText(mContext, "数据获取有误...", Toast.LENGTH_SHORT).show();
							}
						}

					});
					requestor.request();
					return;
				default:
					mViewBean.setViewId(-10000);
					mViewBean.setViewStyle(ViewConstant.VIEW_DETAIL1CSTYLE);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				}
				// The detail view is added only after the switch has chosen its id and style.
				mPageBean.getListChild().add(mViewBean);
				MainActivity.sMainActivity.setCurrentPageView(mPageBean);
			}
			break;
		case 2:
			PageBean webPageBean = new PageBean();
			webPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean webViewBean = new ViewBean();
			// The detail URL is wrapped in a one-element params array rather than set as a single
			// param.
			webViewBean.setParams(new Object[] { mDataBean.getDetailPageUrl() });
			webViewBean.setViewStyle(ViewConstant.VIEW_MYWEBVIEW);
			webPageBean.getListChild().add(webViewBean);
			MainActivity.sMainActivity.setCurrentPageView(webPageBean);
			break;
		case 1:
			// Shows the describe text. The confirm-labeled button is registered as the negative
			// button and places the call; the cancel-labeled button only dismisses.
			new AlertDialog.Builder(mContext).setMessage(mDataBean.getDescribe())
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// describe holds the number, so describe 12345 gives tel:12345.
							// ACTION_CALL starts the call directly instead of opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mDataBean.getDescribe()));
							mContext.startActivity(intent);
						}
					}).create().show();
			break;
		case 5:
			// 显示分享界面
			String url = ((UniversalApplication) mContext.getApplicationContext()).getShareUrl();
			String msg = mDataBean.getDescribe() + url;
			DialogUtils.showShareMediaDialog(mContext, mDataBean.getTitle(), msg, "", null, url);
			break;

		case 3:// 跳转订单页面

			PageBean orderPageBean = new PageBean();
			orderPageBean.setRefreshVisibility(View.GONE);
			orderPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean orderViewBean = new ViewBean();
			orderViewBean.setViewId(-10005);
			orderViewBean.setViewStyle(ViewConstant.VIEW_LISTSTYLEVIEW);
			// The order list is read from the local provider at click time and handed to the view,
			// which is also marked to always refresh.
			orderViewBean.setListDataBean(DBContentProvider.getProvider(mContext).getOrderList());
			orderViewBean.setAlwaysRefresh(true);
			orderPageBean.getListChild().add(orderViewBean);

			MainActivity.sMainActivity.setCurrentPageView(orderPageBean);
			break;
		case 6:// 参与信息
			PageBean joinPageBean = new PageBean();
			joinPageBean.setRefreshVisibility(View.GONE);
			joinPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean joinViewBean = new ViewBean();
			joinViewBean.setViewId(-10006);
			joinViewBean.setViewStyle(ViewConstant.VIEW_LISTSTYLEVIEW);
			// Same shape as the order page, but with the join list from the local provider and
			// view id -10006.
			joinViewBean.setListDataBean(DBContentProvider.getProvider(mContext).getJoinList());
			joinViewBean.setAlwaysRefresh(true);
			joinPageBean.getListChild().add(joinViewBean);
			MainActivity.sMainActivity.setCurrentPageView(joinPageBean);
			break;
		case 4:
			PageBean ecPageBean = new PageBean();
			ecPageBean.setRefreshVisibility(View.GONE);
			ecPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean ecViewBean = new ViewBean();
			// No list data is attached. The store view with fixed id -10008 is only marked to
			// always refresh.
			ecViewBean.setViewId(-10008);
			ecViewBean.setViewStyle(ViewConstant.VIEW_ACTION_STORE);
			ecViewBean.setAlwaysRefresh(true);
			ecPageBean.getListChild().add(ecViewBean);
			MainActivity.sMainActivity.setCurrentPageView(ecPageBean);
			break;
		case 9:
			// 登陆判断
			if (UserBean.getInstance().getLoginState()) {
				PageBean mLeaveMessagePageBean = new PageBean();
				mLeaveMessagePageBean.setPageTitle(mDataBean.getTitle());
				// Both the page type and the view's paging type are set to the feedback list
				// command number.
				mLeaveMessagePageBean.setPageType(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
				ViewBean mLeaveMessageViewBean = new ViewBean();
				mLeaveMessageViewBean.setViewStyle(ViewConstant.VIEW_LIST_MESSAGE_VIEW);
				mLeaveMessageViewBean.setPagingType(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
				mLeaveMessagePageBean.getListChild().add(mLeaveMessageViewBean);
				MainActivity.sMainActivity.setCurrentPageView(mLeaveMessagePageBean);
			} else {
				UserActionUtils.actLogin(mContext);

			}

			break;
		case 10:
			PageBean mPullListPageBean = new PageBean();
			mPullListPageBean.setRefreshVisibility(View.GONE);
			mPullListPageBean.setSettingVisibility(View.VISIBLE);
			mPullListPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean pullListViewBean = new ViewBean();
			pullListViewBean.setViewId(-10007);
			pullListViewBean.setViewStyle(ViewConstant.VIEW_PULL_LISTVIEW);
			// The pull list view starts with an empty list rather than data from the item.
			List<DataBean> mListBean = new ArrayList<DataBean>();
			pullListViewBean.setListDataBean(mListBean);
			mPullListPageBean.getListChild().add(pullListViewBean);
			MainActivity.sMainActivity.setCurrentPageView(mPullListPageBean);
			break;
		case -3:
			PageBean messagePageBean = new PageBean();
			messagePageBean.setPageTitle(mDataBean.getTitle());
			ViewBean messageViewBean = new ViewBean();
			messageViewBean.setViewStyle(ViewConstant.VIEW_PULLVIEW);
			messageViewBean.setDataBean(mDataBean);
			messagePageBean.getListChild().add(messageViewBean);
			MainActivity.sMainActivity.setCurrentPageView(messagePageBean);
			// Only unread messages are reported. The page is pushed first, and the request runs on
			// a new thread so the click handler does not wait on the network.
			if (!mDataBean.isRead()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String msgId = mDataBean.getUserMessageId();
						String token = UserBean.getInstance().getMyToken();
						// Skips the request when the message id or the access token is empty.
						if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(token)) {
							AppConfiger mConfig = AppConfiger.getAppConfiger();
							String url = mConfig.getAPI() + PullService.READ_API;
							Bundle data = new Bundle();
							data.putString("accessToken", token);
							data.putString("userMessageId", msgId);
							// Sends a PUT to the configured API base plus the read endpoint, with
							// the token and message id. The result is only logged, and the bean's
							// read flag is not changed here.
							String result = HttpUtils.response2String(HttpUtils.getInstance().exect(url, data, "PUT"));
							Log.i("test", "Set read: " + result);
						}
					}
				}).start();
			}
			break;
		case 8:
			// On confirm, the code unregisters first, then logs the user out, then shows the
			// toast. The cancel handler is empty, so that button only closes the dialog as
			// AlertDialog buttons do by default.
			new AlertDialog.Builder(mContext).setTitle(R.string.user_log_out_title).setMessage(R.string.user_log_out_message)
					.setPositiveButton(R.string.user_log_out_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UserRegister.getInstance(mContext).unRegister();
							// 退出用户
							UserBean.getInstance().loginOutUser(mContext);
							Toast.makeText(mContext, R.string.user_log_out_sucess, Toast.LENGTH_SHORT).show();
						}
					}).setNegativeButton(R.string.user_log_out_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			break;
		case 20:// 版本信息
			PageBean versionPageBean = new PageBean();
			versionPageBean.setPageTitle(mDataBean.getTitle());
			versionPageBean.setTitleVisibility(View.VISIBLE);
			ViewBean versionViewBean = new ViewBean();
			versionViewBean.setViewStyle(ViewConstant.VIEW_VERSION_INFOVIEW);
			versionViewBean.setDataBean(mDataBean);
			versionPageBean.getListChild().add(versionViewBean);
			MainActivity.sMainActivity.setCurrentPageView(versionPageBean);
			break;

		case 151:
			// Logged-in users get the order list page at once. Otherwise a login dialog opens, and
			// its callback builds the same page.
			boolean isLogin = UserBean.getInstance().getLoginState();
			if (isLogin) {
				PageBean orderlistPageBean = new PageBean();
				orderlistPageBean.setPageTitle("我的订单");
				ViewBean orderlistViewBean = new ViewBean();
				orderlistViewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_ORDERLIST_VIEW);
				orderlistViewBean.setDataBean(mDataBean);
				orderlistPageBean.getListChild().add(orderlistViewBean);
				MainActivity.sMainActivity.setCurrentPageView(orderlistPageBean);
			} else {
				// A full-screen dialog using the platform Theme, with no title bar, hosts the
				// login view. The view is also given the dialog itself.
				final Dialog mDialog = new Dialog(mContext, android.R.style.Theme);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UserLoginView mUserLoginView = new UserLoginView(mContext, new LoginCallBack() {

					@Override
					public void loginCallBack() {
						PageBean orderlistPageBean = new PageBean();
						orderlistPageBean.setPageTitle("我的订单");
						ViewBean orderlistViewBean = new ViewBean();
						orderlistViewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_ORDERLIST_VIEW);
						orderlistViewBean.setDataBean(mDataBean);
						orderlistPageBean.getListChild().add(orderlistViewBean);
						MainActivity.sMainActivity.setCurrentPageView(orderlistPageBean);
					}
				});
				mUserLoginView.setDialog(mDialog);
				mDialog.setContentView(mUserLoginView);
				mDialog.show();

			}

			break;
		case 19: // 扫一扫
			// Opens the code scanner activity. Nothing here waits for or reads its result.
			Intent intent = new Intent(mContext, CaptureActivity.class);
			mContext.startActivity(intent);
			break;
		case -2:

			PageBean pageBean = new PageBean();
			pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
			pageBean.setTitleVisibility(View.GONE);
			ViewBean viewBean = new ViewBean();
			// The describe text is the zoom view's only param. The page hides both the guider and
			// the title.
			viewBean.setParams(new Object[] { mDataBean.getDescribe() });
			viewBean.setViewStyle(ViewConstant.VIEW_ZOOMVIEW);
			pageBean.getListChild().add(viewBean);
			MainActivity.sMainActivity.setCurrentPageView(pageBean);
			break;
		case 17:
			ViewBean viewbean = new ViewBean();
			// Same catalog request as action -1 with next page type 0. Here the request style is
			// always the catalog command, whatever the item's types.
			viewbean.setRequestDataStyle(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());
			viewbean.setNextPage(mDataBean.getNextPageId());
			viewbean.setNextPageType(mDataBean.getNextPageType());
			viewbean.setRequestParameters(ParametersFactroy.factroy(mContext, viewbean, null));
			this.mCallBack.callBack(viewbean);
			break;
		case 16:
			// 可编辑数据列表
			final ProgressDialog dialog = new ProgressDialog(mContext);
			dialog.setTitle("请稍后,正在加载数据...");
			dialog.show();
			// Loads the editable user data. A null response, or any exception while parsing or
			// building the edit dialog, shows the same error toast.
			String userDataUrl = RequestParams.getUserInfoEditParams();
			Requestor userDataRequestor = new Requestor(userDataUrl, null, Requestor.Type.GET, false, mContext);
			userDataRequestor.setResultCallback(new ResultCallbackAction() {
				@Override
				public void rc2000(RequestResult result) {
					super.rc2000(result);
					dialog.dismiss();
					String response = result.getResponse();
					if (response != null) {
						try {
							List<UserData> userDataList = JSON.parseArray(response, UserData.class);
							UserDataEditView editView = new UserDataEditView(mContext, userDataList);
							UserDataEditDialog editDialog = new UserDataEditDialog(editView);
							editDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "加载数据出错", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "加载数据出错", Toast.LENGTH_SHORT).show();
					}
				}

			});
			userDataRequestor.request();
			break;
		case 7:
			PageBean locationPageBean = new PageBean();
			locationPageBean.setPageTitle(mDataBean.getTitle());
			locationPageBean.setPageType(mDataBean.getMyType());
			// The more-content-list type maps the page type to -1; every other type keeps
			// getMyType as the page type.
			if (mDataBean.getMyType() == PbUniversal.PBCMD.PbMoreContentListCMD.getNumber()) {
				locationPageBean.setPageType(-1);
			}
			ViewBean locationViewBean = new ViewBean();
			locationViewBean.setViewStyle(ViewConstant.VIEW_LOCATIONVIEW);
			locationPageBean.getListChild().add(locationViewBean);
			MainActivity.sMainActivity.setCurrentPageView(locationPageBean);
			break;

		case 15:
			// Pushes the gate shop page with only the title as param. Unlike the cate type 9 path,
			// no request style or catalog id is set.
			PageBean gateshopPageBean = new PageBean();
			gateshopPageBean.setTitleVisibility(View.GONE);
			gateshopPageBean.setFlag(PageBean.PAGE_GUIDER_VISIBLE);
			ViewBean gateshopViewBean = new ViewBean();
			gateshopViewBean.setParam(mDataBean.getTitle());
			gateshopViewBean.setViewStyle(ViewConstant.VIEW_GATESHOP_HOMEVIEW);
			gateshopPageBean.getListChild().add(gateshopViewBean);
			MainActivity.sMainActivity.setCurrentPageView(gateshopPageBean);
			break;

		case 14:
			PageBean userCirclePageBean = new PageBean();
			userCirclePageBean.setPageTitle(mDataBean.getTitle());
			ViewBean userCircleViewBean = new ViewBean();
			// The item itself becomes the view's only list entry and is also set as its param
			// below.
			userCircleViewBean.getListDataBean().add(mDataBean);
			if (14 == mDataBean.getActionType()) {
				// 目标id 为数据id加上固定偏移量
				String targetId = "" + (mDataBean.getId() + RequestParams.TARGET_ID_OFFSET);
				userCircleViewBean.setArg1(targetId);
			}
			userCircleViewBean.setParam(mDataBean);
			userCircleViewBean.setViewStyle(ViewConstant.VIEW_USER_CIRCLEVIEW);
			userCirclePageBean.getListChild().add(userCircleViewBean);
			MainActivity.sMainActivity.setCurrentPageView(userCirclePageBean);
			break;

		case 81:
			// Builds the same detail view and page settings as detail page type 4 in the content
			// branch.
			PageBean activityPageBean = new PageBean();
			ViewBean activityViewBean = new ViewBean();
			activityViewBean.setDataBean(mDataBean);
			activityViewBean.setViewStyle(ViewConstant.VIEW_DETAIL8CSTYLE);
			activityViewBean.setViewId(mDataBean.getId());
			activityPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
			activityPageBean.setShareAble(true);
			activityPageBean.setPageTitle(mDataBean.getTitle());
			activityPageBean.getListChild().add(activityViewBean);
			MainActivity.sMainActivity.setCurrentPageView(activityPageBean);
			break;

		case -10008:
			// Repeats the product load of detail page type 8 line for line, from the item's msg
			// value, so both build the same product page.
			ProgressDialog pd = new ProgressDialog(mContext);
			pd.setTitle("正在加载商品详情...");
			pd.show();
			// 创建网络请求参数
			String requestPath = RequestParams.getEcProductParams(mDataBean.getMsg());
			Requestor requestor = new Requestor(requestPath, null, Requestor.Type.GET, false, mContext);
			requestor.setResultCallback(new ResultCallbackAction() {
				@Override
				public void rc2000(RequestResult result) {
					super.rc2000(result);
					pd.dismiss();
					String data = result.getResponse();
					List<EcommerceDataBean> edList = null;
					try {
						edList = JSON.parseArray(data, EcommerceDataBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The page is pushed only when at least one product parsed. A null or empty
					// list shows the toast.
					if (edList != null && edList.size() > 0) {
						PageBean ecPageBean = new PageBean();
						ecPageBean.setRefreshVisibility(View.GONE);
						ecPageBean.setTitleVisibility(View.VISIBLE);
						ecPageBean.setShareVisibility(View.VISIBLE);
						ecPageBean.setCartVisibility(View.VISIBLE);
						ecPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
						ecPageBean.setPageTitle("商品详情");
						ViewBean ecViewBean = new ViewBean();
						ecViewBean.setParam(edList.get(0));
						ecViewBean.setViewId(-1021);
						ecViewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_GOODSPRICEVIEW);
						ecPageBean.getListChild().add(ecViewBean);
						MainActivity.sMainActivity.setCurrentPageView(ecPageBean);
					} else {
						Toast.makeText(mContext, "数据获取有误...", Toast.LENGTH_SHORT).show();
					}
				}

			});
			requestor.request();
			break;

		// Unknown action types do nothing after the analytics event.
		default:
			break;
		}

	}
}
