/*
 * Runs user actions on a target from anywhere in the app through MainActivity.sMainActivity.
 * Favourite, join, comment and order each check the login state first. When the user is logged
 * out, they open a login page whose callback calls the same method again with the same arguments,
 * so the action resumes after login. Favourite and join call the caller's pre hook, post the
 * action through act, and report success and any gold through the post hook. Order posts without
 * waiting for the reply and opens the order page at once.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal1655.R;

/**
 * The user's actions on a target (a content's id made by RequestParams.getIdLong): favourite,
 * join, comment, order. Each first asks for a login when the user has none, and goes on after it.
 */
public class UserActionUtils {
	/**
	 * Action codes passed to the callbacks and to the pre and post text lookups; any value other
	 * than ACTION_JOIN reads the favourite texts.
	 */
	public static final int ACTION_FAVORITES = 1;
	public static final int ACTION_JOIN = 2;

	public interface OnFavoritesCallback {
		void onPreFavorites(int action);

		void OnPostFavorites(int action, boolean flag, String arg);
	}

	public interface OnJoinActionCallback {
		void onPreJoin(int action);

		void onPostJoin(int action, boolean flag, String arg);
	}

	public static String getPreString(int action) {
		return MainActivity.sMainActivity.getString(action == ACTION_JOIN ? R.string.join_pre : R.string.favorites_pre);
	}

	public static String getPoastString(int action) {
		return MainActivity.sMainActivity.getString(action == ACTION_JOIN ? R.string.join_post : R.string.favorites_post);
	}

	/** Shows the login page; after the login the page that asked shows again. */
	public static void actLogin(Context context) {
		loginPage(context, null);
	}

	/** Shows the login page; after the login the page that asked shows again and goOn runs. */
	private static void loginPage(Context context, LoginCallBack goOn) {
		PageBean pageBean = new PageBean();
		pageBean.setPageTitle(context.getString(R.string.user_login_title));
		pageBean.setRefreshVisibility(android.view.View.GONE);
		pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
		ViewBean viewBean = new ViewBean();
		viewBean.setViewStyle(ViewConstant.VIEW_LOGIN);
		viewBean.setParam(goOn);
		pageBean.getListChild().add(viewBean);
		MainActivity.sMainActivity.setCurrentPageView(pageBean);
	}

	/** Shows the login form; callBack runs after the login. */
	public static void actLogin(Context context, LoginCallBack callBack) {
		UserManager.Login(context, callBack);
	}

	/** Records the action on the API; then tells done with the gold it gave (null for none) or not. */
	private interface Done {
		void done(boolean flag, String gold);
	}

	/**
	 * Posts actionType for targetId with MainActivity as the context and maps the reply: code 2000
	 * is success with the reply's gold, 2001 is success without gold, and 5555 runs the default
	 * handling and then reports failure.
	 */
	private static void act(String targetId, String actionType, final Done done) {
		Requestor requestor = new Requestor(RequestParams.getUserActionParams(targetId, actionType), null,
				Requestor.Type.POST, false, MainActivity.sMainActivity);
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				// A missing or zero gold field reads as 0 and is passed on as null, so a reply
				// with gold 5 gives "5" and one without gold gives null.
				int gold = JSON.parseObject(result.getResponse()).getIntValue("gold");
				done.done(true, gold > 0 ? String.valueOf(gold) : null);
			}

			@Override
			public void rc2001(RequestResult result) {
				done.done(true, null);
			}

			@Override
			public void rc5555() {
				super.rc5555();
				done.done(false, null);
			}
		});
		requestor.request();
	}

	public static void actFavorites(final Context context, final String targetId, final OnFavoritesCallback callback) {
		if (!UserBean.getInstance().getLoginState()) {
			// When the user is logged out, the action waits: this same call is retried from the
			// login callback with the captured arguments, so the pre hook runs only after login.
			loginPage(context, new LoginCallBack() {
				@Override
				public void loginCallBack() {
					actFavorites(context, targetId, callback);
				}
			});
			return;
		}
		// The pre hook runs before the request is sent; the post hook then gets the success flag
		// and the gold string or null.
		callback.onPreFavorites(ACTION_FAVORITES);
		act(targetId, "ACTIVITIES_FAV", new Done() {
			@Override
			public void done(boolean flag, String gold) {
				callback.OnPostFavorites(ACTION_FAVORITES, flag, gold);
			}
		});
	}

	public static void actJoin(final Context context, final String targetId, final OnJoinActionCallback callback) {
		if (!UserBean.getInstance().getLoginState()) {
			loginPage(context, new LoginCallBack() {
				@Override
				public void loginCallBack() {
					actJoin(context, targetId, callback);
				}
			});
			return;
		}
		callback.onPreJoin(ACTION_JOIN);
		act(targetId, "ACTIVITIES_JOIN", new Done() {
			@Override
			public void done(boolean flag, String gold) {
				callback.onPostJoin(ACTION_JOIN, flag, gold);
			}
		});
	}

	/** Opens the comment page of the content that the target is. */
	public static void actCommentWithNewPage(final String targetId, final String title) {
		if (!UserBean.getInstance().getLoginState()) {
			loginPage(MainActivity.sMainActivity, new LoginCallBack() {
				@Override
				public void loginCallBack() {
					actCommentWithNewPage(targetId, title);
				}
			});
			return;
		}
		DataBean content = new DataBean();
		// Turns the long target id back into the content's int id by subtracting
		// RequestParams.TARGET_ID_OFFSET; a non-numeric id throws NumberFormatException.
		content.setId((int) (Long.parseLong(targetId) - RequestParams.TARGET_ID_OFFSET));
		PageBean pageBean = new PageBean();
		pageBean.setPageTitle(title);
		pageBean.setRefreshVisibility(android.view.View.GONE);
		pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
		ViewBean viewBean = new ViewBean();
		viewBean.setViewStyle(ViewConstant.VIEW_COMMENTVIEW);
		viewBean.setDataBean(content);
		pageBean.getListChild().add(viewBean);
		MainActivity.sMainActivity.setCurrentPageView(pageBean);
	}

	/**
	 * Records the order of the target, on the API and in the device's list of orders (titled as
	 * the current page, opening its order page), and opens its order page (url, else url2).
	 */
	public static void actOrder(final String url, final String url2, final String targetId) {
		if (!UserBean.getInstance().getLoginState()) {
			loginPage(MainActivity.sMainActivity, new LoginCallBack() {
				@Override
				public void loginCallBack() {
					actOrder(url, url2, targetId);
				}
			});
			return;
		}
		// url wins when it is non-empty, otherwise url2 is used; with neither, a toast is shown
		// and nothing is recorded or opened.
		String page = url != null && url.length() > 0 ? url : url2;
		if (page == null || page.length() == 0) {
			Toast.makeText(MainActivity.sMainActivity, R.string.order_none, Toast.LENGTH_SHORT).show();
			return;
		}
		// The server record is sent without waiting for or using its result; the local record and
		// the page opening follow at once.
		act(targetId, "EC_ORDER_ADD", new Done() {
			@Override
			public void done(boolean flag, String gold) {
			}
		});
		DataBean order = new DataBean();
		order.setId((int) (Long.parseLong(targetId) - RequestParams.TARGET_ID_OFFSET));
		// The title is read from the page that is current at this moment, before the order page
		// replaces it.
		order.setTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());
		order.setActionType(2);
		order.setDetailPageUrl(page);
		order.setImageUrl("default");
		// Saved locally with action type 2 and the chosen page as its detail address.
		DBContentProvider.getProvider(MainActivity.sMainActivity).addOrder(order);
		PageBean pageBean = new PageBean();
		ViewBean viewBean = new ViewBean();
		viewBean.setViewStyle(ViewConstant.VIEW_MYWEBVIEW);
		viewBean.setParams(new Object[] { page });
		pageBean.getListChild().add(viewBean);
		MainActivity.sMainActivity.setCurrentPageView(pageBean);
	}
}
