/*
 * Builds the full URLs of the REST API by putting the configured API base in front of a path and
 * query. Most addresses end with the logged-in user's access token from token(), which
 * Requestor.requestAgain also uses to swap the token in a URL after a new login. encode
 * URL-encodes values as UTF-8.
 */
package com.prinozo.universal.ui.news.http;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.login.UserBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The addresses of the REST API (AppConfiger's API), with the user's access token.
 */
public class RequestParams {
	/** Added to a content's id to make its id as a target of user actions. */
	public static final long TARGET_ID_OFFSET = 400000000000L;

	/**
	 * No separator is added, so every path passed here starts with a slash.
	 */
	private static String api(String path) {
		return AppConfiger.getAppConfiger().getAPI() + path;
	}

	/**
	 * Reads the token at call time, so a URL built before login keeps the token of that moment
	 * until requestAgain rewrites it; a null token is sent as accessToken= with nothing after it.
	 */
	static String token() {
		return "accessToken=" + encode(UserBean.getInstance().getMyToken());
	}

	static String encode(String value) {
		try {
			// A null value is encoded as the empty string instead of failing.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on the platform, so this branch only wraps the checked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	/** A content's id as a target id: "5" gives "400000000005". */
	public static String getIdLong(String id) {
		// Long.parseLong throws NumberFormatException for an id that is not a number.
		return String.valueOf(TARGET_ID_OFFSET + Long.parseLong(id));
	}

	/** The user's actions on a target: a list of Status. */
	public static String getRequestAcitveStatus(String targetId) {
		return api("/user/action/status?targetId=" + targetId + "&" + token());
	}

	/** Records an action (ACTIVITIES_FAV, ACTIVITIES_JOIN, EC_ORDER_ADD) of the user on a target. */
	public static String getUserActionParams(String targetId, String actionType) {
		return api("/user/action?targetId=" + targetId + "&actionType=" + actionType + "&" + token());
	}

	/** The user's record of actions, each with its target's title. */
	public static String getUserActionRecordParams() {
		return api("/user/action/record?" + token());
	}

	/** A product, as a list of one EcommerceDataBean. */
	public static String getEcProductParams(String productId) {
		return api("/ec/product?productId=" + encode(productId) + "&" + token());
	}

	/** The products of a category, count of them from startIndex. */
	public static String getEcProductListParams(String categoryId, int startIndex, int count) {
		// This address carries no access token, unlike the other product and cart addresses.
		return api("/ec/product/list?categoryId=" + encode(categoryId) + "&startIndex=" + startIndex + "&count=" + count);
	}

	/** The user's cart: GET lists it, POST adds a product, PUT sets its quantity, DELETE removes it. */
	public static String getEcCartParams(String productId, int quantity) {
		return api("/ec/cart?productId=" + encode(productId) + "&quantity=" + quantity + "&" + token());
	}

	/** The user's orders: GET lists them, POST places one. */
	public static String getEcOrderParams() {
		return api("/ec/order?" + token());
	}

	/** An order's payment: GET its status, POST pays it. */
	public static String getEcPayParams(String orderSn) {
		return api("/ec/order/pay?orderSn=" + encode(orderSn) + "&" + token());
	}

	/** The user's editable data: GET lists it, POST changes it. */
	public static String getUserInfoEditParams() {
		return api("/user/info?" + token());
	}

	/** Where feedback is posted. */
	public static String getFeedbackParams() {
		// Feedback is posted without a token in the URL.
		return api("/feedback");
	}

	/** The posts about a target: GET lists them, POST adds one. */
	public static String getUserCommentParams(String targetId) {
		return api("/user/comment?targetId=" + targetId + "&" + token());
	}

	/** The user's messages. */
	public static String getUserMessageParams() {
		return api("/user/message?" + token());
	}
}
