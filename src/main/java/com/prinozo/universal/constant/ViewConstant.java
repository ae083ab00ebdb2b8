/*
 * Named integer codes for view styles and screens. PageFactroy compares ViewBean.getViewStyle()
 * against some of them to decide how a page's title bar is shown. Every field is declared in an
 * interface, so each one is implicitly public, static and final, whether or not it is written with
 * final. The codes are plain ints grouped by kind of view, with positive and negative ranges
 * mixed. As declared, no two names share a value, so each code resolves to a single name.
 */
package com.prinozo.universal.constant;

/**
 * Classes can read these codes by implementing this interface or by qualifying them, as in
 * ViewConstant.VIEW_FUNCTION_VIEW. Any new code should stay distinct from the existing values,
 * because callers match codes with ==.
 */
public interface ViewConstant {
	public static int VIEW_LOGIN_1 = 8001;
	public static int VIEW_SEARCHVIEW = 8002;
	/**
	 * PageFactroy.factroy hides the page title when a view has this style and the first DataBean
	 * in its list has action type 15.
	 */
	public static int VIEW_FUNCTION_VIEW = 10001;
	public static int VIEW_DIVIDER = 10002;

	public static int VIEW_LISTSTYLE1VIEW = 2051;
	public static int VIEW_LISTTITLE1VIEW = 2052;
	public static int VIEW_LISTIMAGE1VIEW = 2053;
	public static int VIEW_LISTACTIVITYVIEW = 2085;

	public static int VIEW_LISTSTYLE11VIEW = 11001;
	public static int VIEW_LISTTITLE11VIEW = 11002;
	public static int VIEW_LISTIMAGE11VIEW = 11003;
	public static int VIEW_LISTTITLE2VIEW = 11004;

	// gateshop

	public final static int VIEW_GATESHOP_HOMEVIEW = 15;
	/**
	 * Writing final here has no effect, because interface fields are always final. The same holds
	 * for every other explicit final in this interface.
	 */
	public final static int VIEW_GATESHOP_DETAILVIEW = -1032;
	/**
	 * When a page contains a view with this style, PageFactroy.factroy hides that page's title bar
	 * whatever the PageBean asks for.
	 */
	public final static int VIEW_GATESHOP_MAP = 2055;

	public static int VIEW_GRID61STYLEVIEW = 12003;
	public static int VIEW_GRID41STYLEVIEW = 12002;
	public static int VIEW_GRID51STYLEVIEW = 12001;
	public static int VIEW_GRID7STYLEVIEW = 12006;
	public static int VIEW_GRID71STYLEVIEW = 4056;

	public static int VIEW_LISTSTYLEVIEW = 2001;
	public static int VIEW_LISTTITLEVIEW = 2002;
	public static int VIEW_LISTIMAGEVIEW = 2003;
	public static int VIEW_HALF_LISTSTYLEVIEW = 3001;
	public static int VIEW_HALF_LISTTITLEVIEW = 3002;
	public static int VIEW_HALF_LISTIMAGEVIEW = 3003;

	public static int VIEW_GRID1STYLEVIEW = 4001;
	public static int VIEW_GRID2STYLEVIEW = 4002;
	public static int VIEW_GRID3STYLEVIEW = 4003;
	public static int VIEW_GRID4STYLEVIEW = 4051;
	public static int VIEW_GRID5STYLEVIEW = 4052;
	public static int VIEW_GRID6STYLEVIEW = 4053;

	public static int VIEW_CUSTOM_LIST = 4057;

	public static int VIEW_GALLERY1STYLE = 6001;
	public static int VIEW_GALLERY2STYLE = 6002;
	public static int VIEW_GALLERY21STYLE = 6052;

	public static int VIEW_GALLERY11STYLE = 6051;

	public static int VIEW_HALF_GRID1STYLEVIEW = 5001;
	public static int VIEW_HALF_GRID2STYLEVIEW = 5002;
	public static int VIEW_HALF_GRID3STYLEVIEW = 5003;

	// halfgallery
	public static int VIEW_HALF_GALLERY1STYLE = 7001;
	public static int VIEW_HALF_GALLERY2STYLE = 7002;

	// 地图view
	public static int VIEW_LOCATIONVIEW = 8003;
	/**
	 * A number of screen codes from here on are negative, so code that tells styles apart cannot
	 * assume a style is positive.
	 */
	public static int VIEW_LOGIN = -1006;
	public static int VIEW_COMMENTVIEW = -1005;
	public static int VIEW_LIST_MESSAGE_VIEW = -1001;
	public static int VIEW_COMMENT_MESSAGE_BOARD_VIEW = -1003;
	public static int VIEW_USER_COMMENTVIEW = -1019;

	public static int VIEW_SEARCH_RESULT = 9001;

	public static int VIEW_MYWEBVIEW = -1002;
	public static int VIEW_VIDEO = -1007;

	public static int VIEW_FAVORITES = -1008;
	public static int VIEW_ZOOMVIEW = -1014;

	public static int VIEW_DETAIL1CSTYLE = -1010;
	public static int VIEW_DETAIL2CSTYLE = -1011;
	public static int VIEW_DETAIL3CSTYLE = -1012;
	public static int VIEW_DETAIL4CSTYLE = -1013;
	/**
	 * Detail styles 5 to 8 use a positive run of values, while styles 1 to 4 above are negative. A
	 * range check would therefore not cover all eight detail styles.
	 */
	public static int VIEW_DETAIL5CSTYLE = 61441;
	public static int VIEW_DETAIL6CSTYLE = 61442;
	public static int VIEW_DETAIL7CSTYLE = 61443;
	public static int VIEW_DETAIL8CSTYLE = 61444;

	// 认证
	public static int VIEW_REGISTER = -2;
	// 扫描二维码
	public static int VIEW_SCAN_BARCODE = 19;

	// 版本说明
	public static int VIEW_VERSION_INFOVIEW = 20;

	// 电子商务
	public final static int VIEW_ECOMMERCEHOMEVIEW = 101;

	public final static int VIEW_ECOMMERCE_GOODSDESC = -1025;

	public final static int VIEW_ECOMMERCE_ORDERLIST_VIEW = 151;

	public final static int VIEW_ECOMMERCE_SHOPPINGCART = -1022;

	public final static int VIEW_ECOMMERCE_GOODSPRICEVIEW = -1021;// 商品价格

	public final static int VIEW_ECOMMERCE_FILLINORDER = -1026;
	public final static int VIEW_ECOMMERCE_COMMIT_SUCCESEE_ORDER = -1027;
	public final static int VIEW_ECOMMERCE_PAY_STATUS_VIEW = -1028;
	public final static int VIEW_ECOMMERCE_ORDERDETAIL_VIEW = -1030;

	public final static int VIEW_ECOMMERCE_PICSHOW_VIEW = -1031;

	public final static int VIEW_USER_HEADVIEW = -1024;
	public final static int VIEW_USER_CIRCLEVIEW = -1023;

	public final static int VIEW_FEEDBACK_VIEW = 65281;

	public final static int VIEW_DETAILS_MEDIAVIEW = -1018;

	public final static int VIEW_ACTION_STORE = 61445;

	// pull
	public final static int VIEW_PULLVIEW = -1015;
	public final static int VIEW_PULL_LISTVIEW = -1016;
	public final static int VIEW_PULL_SETTINGVIEW = -1017;

}
