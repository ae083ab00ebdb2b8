/*
 * Shows a map and a list of shops near the device and lets the user filter and search them by
 * radius, region, keyword and category tag. GateShopHomeView is kept as one shared instance that
 * getInstance either builds or resets. On resume the location client starts; the first fix records
 * the coordinates and posts a message whose handler stops the client and requests the shop list.
 * handlerMessage parses each reply according to the request style stored on the shared ViewBean: a
 * shop list reply fills mShopDataList and rebuilds the map markers and list adapter, and a
 * filter-options reply fills the category tag grid. Tapping a marker or list row stores mNavPoint
 * and opens the shop detail page; the popup bubble asks MKSearch for a driving route, which
 * SearchListener draws.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.baidu.mapapi.RouteOverlay;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.bean.GateShopCatBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.myinterface.FilterInterface;
import com.prinozo.universal.ui.view.adapter.GateShopCatTagAdapter;
import com.prinozo.universal.ui.view.adapter.GateShopListAdapter;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared view: its state (filters, results, overlays, the navigation target) lives on after
 * the page is left, so getInstance clears what one visit must not carry into the next.
 */
public class GateShopHomeView extends RootView implements View.OnClickListener, FilterInterface {
	// 单例
	private static GateShopHomeView mInstance = null;

	/**
	 * Set once a driving route search has been started; after that addCurrentPositionOverLay
	 * always moves the position marker to the top of the overlay list instead of leaving it where
	 * it is.
	 */
	private static boolean mIsNavigating = false;
	/**
	 * Target of the last tapped marker or list row. While it is set, a new location fix does not
	 * reload the shop list, and onResume can route to it. getInstance clears it.
	 */
	private static GeoPoint mNavPoint = null;
	/**
	 * Bubble shown above a tapped marker; onTap positions it, fills it from the shop and tags it
	 * with the marker's GeoPoint.
	 */
	public View mPopView = null; // 点击弹出框
	private View mNavigationButton = null;

	/**
	 * Held as strings because they go straight into the request parameter array built by
	 * getParams.
	 */
	private String myLatitude = ""; //我的纬度
	private String myLongitude = "";//我的经度

	private String provinceStr = "";//所选省份
	private String cityStr = "";//所选城市
	/**
	 * Region filter in "province#city#district" form, with "-1" for an unrestricted part, e.g.
	 * "-1#-1#-1". Whitespace is removed before it is sent.
	 */
	private String addressSelected = "";//详细
	private String district = "";
	/**
	 * searchCatTag holds the id of the chosen category tag; the "不限" entry in the grid has an
	 * empty id.
	 */
	private String searchKeyWords = "";
	private String searchCatTag = "";

	// 定位相关
	private static LocationClient mLocClient;
	/**
	 * Map SDK listener for continuous updates; it draws the position marker and, in
	 * current-position mode, recenters the map.
	 */
	private LocationListener mLocationListener = null; 
	private ImageView current_position_btn; //当前定位按钮

	private EditText edit_search; //搜索关键词
	private MapView gateMap; //门店百度地图
	private ImageView filter; //筛选按钮
	private ImageView no_result;
	private ImageView search;
	private ImageView listIcon;
	private ImageView cancel_btn;
	private ImageView confirm_btn;
	private TextView gateshop_home_title; //门店标题
	private TextView province_tag; //地址标签
	/**
	 * Radius filter sent as the first request parameter; an empty string means no radius limit and
	 * matches the sixth filter button.
	 */
	private String radius = "";
	/**
	 * Live overlay list of the map view, so adding or removing here changes what is drawn.
	 */
	private List<Overlay> mOverlays = null;
	private Location currentLocation = null;
	private GeoPoint mFirstGeoPoint = null;  //第一个位置定位
	private RadioGroup filter_gp;
	private RadioButton first_filter_btn;
	private RadioButton sec_filter_btn;
	private RadioButton third_filter_btn;
	private RadioButton fourth_filter_btn;
	private RadioButton fifth_filter_btn;
	private RadioButton sixth_filter_btn;
	private TextView first_tag;
	private TextView sec_tag;
	private TextView third_tag;
	private TextView fourth_tag;
	private TextView fifth_tag;
	private TextView sixth_tag;
	private GridView tag_Grid;
	private List<GateShopCatBean> gateShopCatBean;
	private LinearLayout gateshop_filter_layout;
	private RelativeLayout gateshop_main_layout;
	private GateShopListAdapter gateShopListAdapter;
	private ListView gateshop_listview;
	private RelativeLayout select_addr;
	private ProgressBar mappb;
	/**
	 * Last parsed filter-options reply; the tag list is built from its data string.
	 */
	private PbUniversal.PbShopFilterOptionSC pbShopFilterOptionSC = null;
	private MKSearch mMKSearch = null;
	private RouteOverlay mOldRouteOverlay = null;
	private BMapManager mMapMan = null;//管理类
	private MapController mMapController = null;//地图控制类
	private View titleBar;


	private String title = "";
	/**
	 * True while the list replaces the map; toggled by the list icon and read when results arrive
	 * to decide which view to show.
	 */
	private boolean isList = false;//ListView与Map切换控制

	// 门店覆盖物
	private ItemLocationOverlay mItemizedOverlay = null;
	private String search_area;
	private String search_place;
	private String search_cat;	
	//定位监听器
	public MyLocationListenner myListener = new MyLocationListenner();
	//门店数据列表
	private ArrayList<PbUniversalBasic.PbEnterpShop> mShopDataList = new ArrayList<PbUniversalBasic.PbEnterpShop>();
	/**
	 * Set by the current-position button so that the next location update recenters the map; the
	 * listener clears it, so only one update recenters.
	 */
	private boolean isCurrentPosition = false;
	private int lastTag = 0;
	/**
	 * True while a shop list request is outstanding. Both request types share one ViewBean, so the
	 * filter button does not issue the filter-options request until this is false.
	 */
	private boolean isLoading = true;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			getPageViewGroup().dismissNoticer();
			switch (msg.what) {
			// Message 1 is posted by the location listener once a fix is in. The client is stopped
			// first so later fixes do not trigger more list requests.
			case 1:
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}
				loadData();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private CurrentLocationOverLay currentPositionOverLay;
	/**
	 * Asks for the filter options once after the next successful or empty shop list reply, or on
	 * the next filter click made when no list request is pending.
	 */
	private boolean needRefresh = false;

	//初始化
	private GateShopHomeView(Context context, ViewBean bean, boolean isRefresh) {
		// The ViewBean parameter carries the page title as a String; a non-String value would fail
		// the cast.
		super(context, bean, isRefresh);
		title = (String)bean.getParam();
		setDisplayView(R.layout.gateshop_homeview_layout);
		// initManager must run before initMyView, which asks mMapMan for its location manager.
		initManager();
		initMyView();
	}

	@Override
	public void initView() {

	}

	//初始化控件
	private void initMyView(){
		gateshop_filter_layout = (LinearLayout) findViewById(R.id.gateshop_filter_layout);
		gateshop_main_layout = (RelativeLayout) findViewById(R.id.gateshop_main_layout);		
		filter = (ImageView) findViewById(R.id.filter);
		search = (ImageView) findViewById(R.id.gate_shop_search_btn);
		no_result = (ImageView) findViewById(R.id.no_result);
		listIcon = (ImageView) findViewById(R.id.listicon);
		mappb = (ProgressBar) findViewById(R.id.mappb);
		edit_search = (EditText) findViewById(R.id.edit_search);
		gateshop_home_title = (TextView) findViewById(R.id.gateshop_home_title);
		gateshop_home_title.setText(title);
		province_tag = (TextView) findViewById(R.id.province_tag);
		gateshop_listview = (ListView) findViewById(R.id.gateshop_mapList);

		first_tag = (TextView) findViewById(R.id.first_tag);
		sec_tag = (TextView) findViewById(R.id.sec_tag);
		third_tag = (TextView) findViewById(R.id.third_tag);
		fourth_tag = (TextView) findViewById(R.id.fourth_tag);
		fifth_tag = (TextView) findViewById(R.id.fifth_tag);
		sixth_tag = (TextView) findViewById(R.id.sixth_tag);
		
		filter_gp = (RadioGroup) findViewById(R.id.filter_gp);
		
		gateMap = (MapView) findViewById(R.id.gate_shop_bmapView);
		tag_Grid = (GridView) findViewById(R.id.tag_grid);	
		
		current_position_btn = (ImageView) findViewById(R.id.current_position);
		select_addr = (RelativeLayout) findViewById(R.id.select_addr);
		// The region picker returns parts joined by "#". For "不限#不限#不限" the stored filter becomes
		// "-1#-1#-1" and the label shows "不限 不限 不限".
		select_addr.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DialogUtils.OnAddressSelectedListener listener = new DialogUtils.OnAddressSelectedListener(){
					@Override
					public void onSelected(String address) {
						addressSelected = address.replace("不限", "-1");
						province_tag.setText(address.replace("#", " "));
					}

				};
				DialogUtils.showAddressSelecetView(getContext(), listener);
			}

		});

		titleBar = findViewById(R.id.gateshop_title_view);
		// The map takes taps and zoom gestures and keeps drawing overlays during a zoom.
		gateMap.setEnabled(true);
		gateMap.setClickable(true);
		gateMap.setBuiltInZoomControls(true);
		gateMap.setDrawOverlayWhenZooming(true);
		
		// 点击弹出框，底部居中
		mPopView = LayoutInflater.from(GateShopHomeView.this.getContext()).inflate(R.layout.localtion_popview, null);
		mPopView.findViewById(R.id.map_bubbleImage).setOnClickListener(this);
		// The bubble is attached to the map with no point yet; onTap later sets its point and
		// shows it.
		gateMap.addView(mPopView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		
		// 地图控制器与覆盖物列表
		mMapController = gateMap.getController();
		mMapController.setZoom(14);
		mOverlays = gateMap.getOverlays();

		// 百度定位相关
		radius = "";
		// A new LocationClient replaces the static one each time the view is built, and myListener
		// is registered on it; onResume starts it and the message handler stops it.
		mLocClient = new LocationClient(getContext());
		mLocClient.registerLocationListener(myListener);
		setLocationOption();
		
		filter.setOnClickListener(this);
		search.setOnClickListener(this);
		listIcon.setOnClickListener(this);
		current_position_btn.setOnClickListener(this);
		cancel_btn = (ImageView) findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);
		confirm_btn = (ImageView) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		first_filter_btn = (RadioButton) findViewById(R.id.first_filter_btn);
		first_filter_btn.setOnClickListener(this);
		sec_filter_btn = (RadioButton) findViewById(R.id.sec_filter_btn);
		sec_filter_btn.setOnClickListener(this);
		third_filter_btn = (RadioButton) findViewById(R.id.third_filter_btn);
		third_filter_btn.setOnClickListener(this);
		fourth_filter_btn = (RadioButton) findViewById(R.id.fourth_filter_btn);
		fourth_filter_btn.setOnClickListener(this);
		fifth_filter_btn = (RadioButton) findViewById(R.id.fifth_filter_btn);
		fifth_filter_btn.setOnClickListener(this);
		sixth_filter_btn = (RadioButton) findViewById(R.id.sixth_filter_btn);
		sixth_filter_btn.setOnClickListener(this);
		// 持续更新位置信息
		mLocationListener = new LocationListener() {  
			public void onLocationChanged(Location location) {  
				GeoPoint tempGeoPoint = new GeoPoint((int)(location.getLatitude() * 1E6), (int)(location.getLongitude() * 1E6));
				// Normal mode: the first fix (while currentLocation is still null) shows a hint
				// toast, then the location is kept and the position marker drawn or moved.
				if (isCurrentPosition == false) {
					if (currentLocation == null) {
						Toast.makeText(getContext(), R.string.location_get_hint, Toast.LENGTH_SHORT).show();
					}
					if (location != null) {
						currentLocation = location;
					}
					if (currentLocation != null) {
						addCurrentPositionOverLay(tempGeoPoint);
					}
				} else {
					
					// GeoPoint uses integer micro-degrees, so latitude 31.2304 becomes 31230400 in
					// the point built above.
					isCurrentPosition = false;
					if (location != null) {
						mMapController.setCenter(tempGeoPoint);
						addCurrentPositionOverLay(tempGeoPoint);
					}
				}
			}  
		};
		
		// Starts the SDK location updates that feed currentLocation, which addOverlay and
		// navigationToPosition need.
		mMapMan.getLocationManager().requestLocationUpdates(mLocationListener);	
	
		// Selecting the sixth button matches the initial empty radius, so the highlighted chip
		// agrees with the value sent.
		sixth_filter_btn.setChecked(true);
		checkWhich(R.id.sixth_filter_btn);
	}
	
	// 初始化地图相关的管理类
	private void initManager() {
		// The map manager is kept on the application object and created and initialised with the
		// API key only once; later views reuse and restart it.
		UniversalApplication app = (UniversalApplication) MainActivity.sMainActivity.getApplication();
		if (app.mMapMan == null) {
			app.mMapMan = new BMapManager(MainActivity.sMainActivity.getApplication());
			app.mMapMan.init(getResources().getString(R.string.map_apiKey), new MKGeneralListener(){
				@Override
				public void onGetNetworkState(int iError) {
					Log.e(getClass().getName(), "network service procedure error");
				}
				@Override
				public void onGetPermissionState(int iError) {
					// 300: key 授权失败
					if (iError == 300) {
						Log.e(getClass().getName(), "please input the correct mapkey");
					}
				}
			});
		}
		mMapMan = app.mMapMan;
		mMapMan.start();
		// Route search results arrive in SearchListener, which draws the driving route on gateMap.
		mMKSearch = new MKSearch();
		mMKSearch.init(mMapMan, new SearchListener());
		// 初始化MapActivity SDK
		MainActivity.sMainActivity.initMapActivity(mMapMan);
	}

	//获取门店首页实例
	public static GateShopHomeView getInstance(Context context, ViewBean viewBean, boolean isRefresh, boolean isTop){
		// First call builds the view and marks the filter options for loading. Later calls keep
		// the instance but reset the title, results, markers, radius, category tags, keyword and
		// empty-result image for the new page.
		if(mInstance == null){
			mInstance = new GateShopHomeView(context, viewBean, isRefresh);
			mInstance.needRefresh = true;
		}else{
			mInstance.setViewBean(viewBean);
			mInstance.title = (String) viewBean.getParam();
			mInstance.gateshop_home_title.setText(mInstance.title);
			mInstance.needRefresh = true;
			mInstance.mShopDataList.clear();
			// With the list already empty this clears every map overlay and recenters on the
			// current location if one is known.
			mInstance.addOverlay(mInstance.mShopDataList);
			// 重置到所有
			mInstance.sixth_filter_btn.performClick();
			mInstance.isList = false;
			if (mInstance.gateShopCatBean != null) {
				mInstance.gateShopCatBean.clear();
				BaseAdapter adapter = (BaseAdapter) mInstance.tag_Grid.getAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			mInstance.current_position_btn.setVisibility(View.VISIBLE);
			mInstance.cancelFilter();
			mInstance.edit_search.setText(null);
			mInstance.searchKeyWords = "";
			mInstance.searchCatTag = "";
			mInstance.no_result.setVisibility(View.GONE);
		}
		// A reused view may still sit in the previous page's container; it is detached so it can
		// be added to the new one.
		if(mInstance.getParent()!=null) {
			((ViewGroup) mInstance.getParent()).removeView(mInstance);
		}
		// 清空保存的经纬度信息
		mNavPoint = null;
		return mInstance;
	}

	// 事件响应
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listicon:
			// Flips between map and list; setListStat rebuilds the markers when returning to the
			// map.
			isList = isList ? false : true;
			setListStat(isList);
			break;
		case R.id.filter:
			// Filter options are fetched lazily, and only when no shop list request is pending,
			// because both requests share the ViewBean's request style.
			if (this.needRefresh && !this.isLoading) {
				loadFilterData();
				this.needRefresh = false;
			}
			gateshop_filter_layout.setVisibility(View.VISIBLE);
			gateshop_main_layout.setVisibility(View.GONE);
			break;
		case R.id.gate_shop_search_btn:
			// Old results are dropped from the list and the map before the new query, so a failed
			// or empty search shows nothing stale.
			mShopDataList.clear();
			BaseAdapter adapter = (BaseAdapter) gateshop_listview.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			addOverlay(mShopDataList);
			gateshop_listview.setVisibility(View.GONE);
			searchKeyWords = edit_search.getText().toString();
			startSearch();
			// Any open bubble belongs to a cleared marker, so it is hidden and made unclickable.
			if (mPopView != null && mPopView.isShown()) {
				mPopView.setVisibility(View.GONE);
				mPopView.setClickable(false);
			}
			break;
		case R.id.current_position:
			// Recenters right away on the last known fix, then asks for an update that recenters
			// again on arrival.
			if (currentLocation != null) {
				GeoPoint tempGeoPoint = new GeoPoint((int)(currentLocation.getLatitude() * 1E6), (int)(currentLocation.getLongitude() * 1E6));
				mMapController.setCenter(tempGeoPoint);
			}
			if (isCurrentPosition == false) {
				isCurrentPosition = true;
				mMapMan.getLocationManager().requestLocationUpdates(mLocationListener);	
			}
			break;
		case R.id.cancel_btn:
			// Clears the radius and region values and closes the panel; the radio chip highlight
			// is left as it was.
			radius = "";
			addressSelected  = "";
			cancelFilter();
			break;
		case R.id.confirm_btn:
			// Closes the panel and runs the keyword search so the chosen radius, region and tag
			// take effect.
			cancelFilter();
			search.performClick();
			break;
		case R.id.first_filter_btn:
			// The radius chips set these strings as the first request parameter and highlight
			// their own label.
			radius = "500";
			checkWhich(R.id.first_filter_btn);
			break;
		case R.id.sec_filter_btn:
			radius = "1000";
			checkWhich(R.id.sec_filter_btn);
			break;
		case R.id.third_filter_btn:
			radius = "2000";
			checkWhich(R.id.third_filter_btn);
			break;
		case R.id.fourth_filter_btn:
			radius = "10000";
			checkWhich(R.id.fourth_filter_btn);
			break;
		case R.id.fifth_filter_btn:
			radius = "50000";
			checkWhich(R.id.fifth_filter_btn);
			break;
		case R.id.sixth_filter_btn:
			radius = "";
			checkWhich(R.id.sixth_filter_btn);
			break;
		case R.id.map_bubbleImage:
			// The bubble's tag is the GeoPoint set in onTap; a driving route to it is requested
			// from the current location.
			if (mPopView.getTag() instanceof GeoPoint) {
				navigationToPosition((GeoPoint)mPopView.getTag());
			}
			break;
		}
	}

	@Override
	public void initParams() {
	}
	
	private void loadData() {
		this.isLoading = true;
		ViewBean viewBean = getViewBean();
		// Request parameters are built from the current location, filters and keyword in
		// getParams.
		String[] params = getParams();
		viewBean.setRequestDataStyle(PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber());
		viewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), viewBean, params));
		sendHttpRequest(viewBean);
	}

	/**
	 * Uses the same ViewBean as the shop list request, so setting this style changes how the next
	 * reply is parsed.
	 */
	private void loadFilterData() {
		getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PBShopFilterOptionsCMD.getNumber());
		getViewBean().setRequestParameters(ParametersFactroy.factroy(getContext(), getViewBean(), null));
		sendHttpRequest(getViewBean());
	}
	
	/**
	 * Same request as loadData, but it also hides the empty-result image first; keywords are
	 * already copied from the search box by the caller.
	 */
	private void startSearch(){//执行搜索
		this.isLoading = true;
		setNoResult(false);
		String[] params = getParams();
		getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber());
		getViewBean().setRequestParameters(ParametersFactroy.factroy(getContext(), getViewBean(), params));
		sendHttpRequest(getViewBean());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handlerMessage(Message msg) {
		if(getPageViewGroup() != null){
			getPageViewGroup().dismissNoticer();
		}
		// Empty or non-byte replies are ignored. The branch taken depends on the request style
		// last set on the shared ViewBean, not on the reply itself.
		if (msg.obj instanceof byte[] && ((byte[]) msg.obj).length > 0) {
			if(PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber() == getViewBean().getRequestDataStyle()){
				this.isLoading = false;
				// An error or empty result shows a toast (and the empty image in list mode); the
				// pending filter-options request still goes out because the list request is done.
				if (!UnZipDataFactroy.checkResultError(getContext(), getViewBean().getRequestDataStyle(), (byte[])msg.obj)) {
					if (isList) {
						setNoResult(true);
					}
					Toast.makeText(getContext(), R.string.no_reuslt, Toast.LENGTH_LONG).show();
					if (this.needRefresh) {
						loadFilterData();
						this.needRefresh = false;
					}
				} else {
					PbUniversal.PbEnterpShopListSC pbEnterpShopListSC= (PbUniversal.PbEnterpShopListSC)UnZipDataFactroy.factroy(getContext(), getViewBean().getRequestDataStyle(), (byte[])msg.obj);
					PbUniversalBasic.PbEnterpShopList mShopList = pbEnterpShopListSC.getPbEnterpShopList();
					List<PbUniversalBasic.PbEnterpShop> pbData = mShopList.getPbEnterpShopListList();
					// The list is refilled in reply order; marker index i in ItemLocationOverlay
					// and row i in the list both map to mShopDataList.get(i).
					mShopDataList.clear();
					for(PbUniversalBasic.PbEnterpShop shop: pbData){
						mShopDataList.add(shop);
					}
					// A new adapter is built per reply over the same list object, and addOverlay
					// redraws all markers for the new results.
					final BaseAdapter gateShopAdapter = new GateShopListAdapter(getContext(), mShopDataList);
					addOverlay(this.mShopDataList);
					gateshop_listview.setAdapter(gateShopAdapter);
					gateshop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int index, long id) {
							PageBean pageBean = new PageBean();
							pageBean.setRefreshVisibility(View.GONE);
							pageBean.setTitleVisibility(View.VISIBLE);
							pageBean.setShareVisibility(View.GONE);
							pageBean.setCartVisibility(View.GONE);
							pageBean.setFlag(View.GONE);
							pageBean.setPageTitle("门店详情");
							//门店界面
							ViewBean viewBean = new ViewBean();
							PbUniversalBasic.PbEnterpShop shop = mShopDataList.get(index);
							// Coordinates arrive as strings; an unparsable one throws here. The
							// stored mNavPoint lets onResume route to this shop after returning.
							float lati = Float.parseFloat(shop.getVarShopLatitude());
							float longit = Float.parseFloat(shop.getVarShopLongitude());
							mNavPoint = new GeoPoint((int)(lati * 1E6), (int)(longit * 1E6));
							viewBean.setParam(shop);
							viewBean.setViewId(-1032);
							viewBean.setViewStyle(ViewConstant.VIEW_GATESHOP_DETAILVIEW);
							pageBean.getListChild().add(viewBean);
							MainActivity.sMainActivity.setCurrentPageView(pageBean);
						}
					});
					// Which view is shown follows isList; in list mode the empty image reflects
					// whether any shops came back.
					gateShopAdapter.notifyDataSetChanged();
					if (isList) {
						gateshop_listview.setVisibility(View.VISIBLE);
						if (mShopDataList.size() > 0) {
							setNoResult(false);
						} else {
							setNoResult(true);
						}
					} else {
						gateMap.setVisibility(View.VISIBLE);
					} 
					// The filter-options request is sent only now, after the list reply has been
					// read, so it cannot change the style the list reply is parsed with.
					if (this.needRefresh) {
						loadFilterData();
						this.needRefresh = false;
					}
				}
			}else if(PbUniversal.PBCMD.PBShopFilterOptionsCMD.getNumber() == getViewBean().getRequestDataStyle()){
				if (!UnZipDataFactroy.checkResultError(getContext(), getViewBean().getRequestDataStyle(), (byte[])msg.obj)) {
					Toast.makeText(getContext(), R.string.no_reuslt, Toast.LENGTH_LONG).show();
				} else {
					// The reply's data string is logged and then parsed as JSON for its tag array.
					pbShopFilterOptionSC = (PbUniversal.PbShopFilterOptionSC)UnZipDataFactroy.factroy(getContext(), getViewBean().getRequestDataStyle(), (byte[])msg.obj);
					Log.e("Filter", pbShopFilterOptionSC.getVarDatas());
					String catStr = pbShopFilterOptionSC.getVarDatas();
					// varDatas is a JSON object whose "tags" array maps to GateShopCatBean; without
					// one there are no tags.
					String temp = JSON.parseObject(catStr).getString("tags");
					gateShopCatBean = JSONObject.parseArray(temp, GateShopCatBean.class);
					if (gateShopCatBean == null) {
						gateShopCatBean = new ArrayList<GateShopCatBean>();
					}
					// A "不限" entry with an empty id is put first and marked selected, so the grid
					// always has at least one item and starts unfiltered.
					GateShopCatBean noLimited = new GateShopCatBean();
					noLimited.setId("");
					noLimited.setName("不限");
					noLimited.setIsclick(true);
					gateShopCatBean.add(0, noLimited);
					if(gateShopCatBean != null && gateShopCatBean.size() != 0){
						GateShopCatTagAdapter gateShopCatTagAdapter = new GateShopCatTagAdapter(getContext(), gateShopCatBean);
						tag_Grid.setAdapter(gateShopCatTagAdapter);
						tag_Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Single choice: only the tapped item is marked clicked and its id
								// becomes searchCatTag; choosing "不限" sets it to "".
								int size = gateShopCatBean.size();
								for (int i = 0; i < size; i++) {
									GateShopCatBean item = gateShopCatBean.get(i);
									if (i == position) {
										item.setIsclick(true);
										searchCatTag = item.getId();
									} else {
										item.setIsclick(false);
									}
								}
								GateShopCatTagAdapter adapter = (GateShopCatTagAdapter)parent.getAdapter();
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		}
	}

	
	//参数数组
	private String[] getParams() {
		// Parameter order is radius, longitude, latitude, an empty slot, keyword, region and
		// category tag. With radius "1000", no keyword and the default region this gives {"1000",
		// lon, lat, "", "", "-1#-1#-1", ""}.
		String[] params = new String[] { radius, myLongitude, myLatitude,
				"", searchKeyWords,
				addressSelected.replaceAll("\\s", ""), "" };
		// A tag equal to "不限" is sent as empty, same as the grid's "不限" entry whose id is already
		// empty.
		if (TextUtils.equals("不限", searchCatTag)) {
			params[6] = "";
		} else {
			params[6] = searchCatTag;
		}
		return params;
	}
	
	
	/*************** 显示和处理覆盖物 ***************/
	private void addOverlay(ArrayList<PbUniversalBasic.PbEnterpShop> shopDataList) {
		// Reset so positionToFirstGeoPoint recenters on the first shop of this batch.
		mFirstGeoPoint = null;
		// Removes every overlay, including the current-position marker and any driving route; the
		// marker is added again below when a location is known.
		mOverlays.clear();
		mItemizedOverlay = new ItemLocationOverlay(getContext().getResources().getDrawable(
				R.drawable.map_nor), this);
		int size = shopDataList.size();
		for (int i = 0; i < size; i++) {
			PbUniversalBasic.PbEnterpShop mPbEnterpShop = shopDataList.get(i);
			// Shop coordinates are parsed as doubles and scaled to micro-degrees; a malformed
			// string throws and stops the whole redraw.
			GeoPoint tempGeoPoint = new GeoPoint(
					(int) (Double.parseDouble(mPbEnterpShop.getVarShopLatitude()) * 1E6), (int) (Double
							.parseDouble(mPbEnterpShop.getVarShopLongitude()) * 1E6));
			StringBuffer mStringBuffer = new StringBuffer();
			// The marker snippet is the address followed by a comma; onTap shows it in the bubble.
			mStringBuffer.append(mPbEnterpShop.getVarShopAddress()).append(",");
			OverlayItem tempOverlayItem = new OverlayItem(tempGeoPoint, mPbEnterpShop.getVarShopName(),
					mStringBuffer.toString());
			mItemizedOverlay.addOverlay(tempOverlayItem);	
			positionToFirstGeoPoint(tempGeoPoint);
		}
		if (currentLocation != null) {
			GeoPoint tempGeoPoint = new GeoPoint(
					(int) (currentLocation.getLatitude() * 1E6), (int) (currentLocation.getLongitude() * 1E6));
			addCurrentPositionOverLay(tempGeoPoint);
		}
		// With no shops the map is moved to the device location instead, if one is known.
		if (size == 0) {
			positionToMyLocation(currentLocation);
		}
		mOverlays.add(mItemizedOverlay);
		// The first shop's bubble is opened automatically, which also sets mNavPoint and centers
		// the map on it.
		if(mItemizedOverlay.size() > 0) {
			mItemizedOverlay.onTap(0);//显示第一个门店的弹出框
		}
	}

	private void positionToMyLocation(Location location) {
		// A null location leaves the map where it is.
		if (location != null) {
			GeoPoint tempGeoPoint = new GeoPoint(
					(int) (location.getLatitude() * 1E6), (int) (location
							.getLongitude() * 1E6));
			mMapController.animateTo(tempGeoPoint);
		}
	}
	
	private void positionToFirstGeoPoint(GeoPoint geoPoint) {
		// Acts only for the first point after a reset; later shops are added without moving the
		// map.
		if (mFirstGeoPoint == null) {
			mFirstGeoPoint = geoPoint;
			mMapController.animateTo(mFirstGeoPoint);
			// Without a known fix it asks for location updates so the position marker is drawn
			// once one arrives.
			if (currentLocation == null) {
				mMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
			} else {
				GeoPoint currentPoint = new GeoPoint((int) (currentLocation.getLatitude() * 1E6), (int) (currentLocation.getLongitude() * 1E6));
				addCurrentPositionOverLay(currentPoint);
			}
		}
	}

	// 位置的监听器
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null results are ignored. The coordinates are kept as strings for the next request
			// parameters.
			if (location != null) {
				myLatitude = location.getLatitude() + "";
				myLongitude = location.getLongitude() + "";
				// On this result type the region filter is reset to unrestricted and the label
				// updated to match.
				if (location.getLocType() == 161) { //网络定位结果才去设置为查找所有结果
					provinceStr = location.getProvince() + " ";
					cityStr = location.getCity() + " ";
					addressSelected  = "-1#-1#-1";
					province_tag.setText("不限" + " " + "不限" + " " + "不限");
				}
				// A list reload is requested only when no marker or row has been chosen; otherwise
				// the existing results are kept for the return from the detail page.
				if (mNavPoint == null) {
					Message message = handler.obtainMessage(1);
					handler.sendMessage(message);
				}
				
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/*************** 重写ItemizedOverlay ***************/
	public class ItemLocationOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Keeps its own item list; the SDK reads items through createItem and size, and populate
		 * must be called after each add for the new marker to show.
		 */
		private Drawable mMarker;
		private GateShopHomeView mContext;
		private List<OverlayItem> overlays;

		/**
		 * This constructor leaves mContext null, so onTap through it would fail; addOverlay uses
		 * the two-argument form.
		 */
		public ItemLocationOverlay(Drawable defaultMarker) {
			super(boundCenterBottom(defaultMarker));
			mMarker = defaultMarker;			
			overlays = new ArrayList<OverlayItem>();
		}

		public ItemLocationOverlay(Drawable defaultMarker,
				GateShopHomeView context) {
			super(boundCenterBottom(defaultMarker));
			mContext = context;
			mMarker = defaultMarker;
			overlays = new ArrayList<OverlayItem>();
		}
		
		// 增加一个全新的item
		public void addOverlay(OverlayItem overlay) {
			// populate is called after every add, so the SDK sees each new item at once.
			overlays.add(overlay);
			populate();
		}
		
		// 获得覆盖item
		@Override
		protected OverlayItem createItem(int i) {
			return overlays.get(i);
		}

		@Override
		public int size() {
			return overlays.size();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(mMarker);
		}

		// 点击事件
		@Override
		protected boolean onTap(int index) {
		    // Marks the tapped item as focused, then moves the bubble above it.
		    setFocus(overlays.get(index));
			mContext.mPopView.bringToFront();
			MapView.LayoutParams geoLP = (MapView.LayoutParams) mContext.mPopView.getLayoutParams();

			// 显示点击图像的对应地址信息
			OverlayItem item = overlays.get(index);
			// The bubble is anchored to a copy of the item's point, which is also stored as the
			// navigation target and the bubble's tag.
			geoLP.point = item.getPoint();
			GeoPoint mGeoPoint = new GeoPoint(geoLP.point.getLatitudeE6(), geoLP.point.getLongitudeE6());
			geoLP.point = mGeoPoint;
			mNavPoint = mGeoPoint;
			mContext.gateMap.updateViewLayout(mContext.mPopView, geoLP);
			
			// Centers the map on the tapped shop before showing the bubble.
			mMapController.setCenter(mGeoPoint);
			//显示框
			mContext.mPopView.setVisibility(View.VISIBLE);
			mPopView.setClickable(true);
			mContext.mPopView.setTag(mGeoPoint);
			
			// Relies on overlay index i matching mShopDataList index i, which holds because
			// addOverlay adds shops in list order.
			final PbUniversalBasic.PbEnterpShop pbEnterpShop = mShopDataList.get(index);
			mPopView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mContext.mPopView.setClickable(false);
					PageBean pageBean = new PageBean();
					pageBean.setRefreshVisibility(View.GONE);
					pageBean.setTitleVisibility(View.VISIBLE);
					pageBean.setShareVisibility(View.GONE);
					pageBean.setCartVisibility(View.GONE);
					pageBean.setFlag(View.GONE);
					pageBean.setPageTitle("门店详情");
					//门店界面
					ViewBean viewBean = new ViewBean();
					viewBean.setParam(pbEnterpShop);
					viewBean.setViewId(-1032);
					viewBean.setViewStyle(ViewConstant.VIEW_GATESHOP_DETAILVIEW);
					pageBean.getListChild().add(viewBean);
					MainActivity.sMainActivity.setCurrentPageView(pageBean);
				}
			});

			// 显示图片信息
			TextView mTitle = (TextView) mPopView.findViewById(R.id.shop_name);
			TextView mMessage = (TextView) mPopView.findViewById(R.id.shop_address);
			TextView mDistance = (TextView) mPopView.findViewById(R.id.shop_distance);
			TextView mBussiness = (TextView) mPopView.findViewById(R.id.shop_desciption);
			ImageView shopIcon = (ImageView) mPopView.findViewById(R.id.shop_icon);
			String imageUrl = pbEnterpShop.getVarIconUrl();
			shopIcon.setTag(String.valueOf(index));
			// If no bitmap is returned right away, the app icon is shown; the index tag identifies
			// which shop the image request was for.
			Bitmap bmp = ImageLoader.getInstance(getContext()).loadBitmap(imageUrl, shopIcon, index);
			if(bmp == null) {
				shopIcon.setImageResource(R.drawable.icon);
			} else {
				shopIcon.setImageBitmap(bmp);
			}
			mBussiness.setText(pbEnterpShop.getVarBusinessArea());
			mTitle.setText(pbEnterpShop.getVarShopName());
			mTitle.requestFocus();
			mDistance.setText(pbEnterpShop.getVarDistance());
			// The address line comes from the item snippet, not directly from the shop record.
			mMessage.setText(overlays.get(index).getSnippet());
			return true;
		}

		// 隐藏弹出的图片信息
		public boolean onTap(GeoPoint point, MapView mapView) {
			// Any tap on the map first hides the bubble; the superclass then calls onTap(int) when
			// a marker was hit, which shows it again there.
			mPopView.setVisibility(View.GONE);
			mPopView.setClickable(false);
			return super.onTap(point, mapView);
		}
	}

	/*************** MKSearchListener 实现类 ***************/

	class SearchListener implements MKSearchListener {

		/**
		 * Only the driving route result is handled; the other callbacks do nothing.
		 */
		public void onGetAddrResult(MKAddrInfo res, int error) {
		}

		public void onGetBusDetailResult(MKBusLineResult result, int error) {
		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			// A failed search or null result leaves the map as it is.
			if (error != 0 || res == null) {
				return;
			}
			RouteOverlay routeOverlay = new RouteOverlay(MainActivity.sMainActivity, gateMap);
			// 此处仅展示一个方案作为示例
			routeOverlay.setData(res.getPlan(0).getRoute(0));
			// All overlays, shop markers included, are replaced by the route and the
			// current-position marker; addOverlay restores the markers later.
			gateMap.getOverlays().clear();
			gateMap.getOverlays().add(routeOverlay);
			gateMap.getOverlays().add(currentPositionOverLay);
			gateMap.invalidate();
			// Moves the map to the route's starting point, which is the device location sent by
			// navigationToPosition.
			gateMap.getController().animateTo(res.getStart().pt);
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
	}

	@Override
	public void cancelFilter() {
		// Hides the filter panel and shows the main map or list layout again.
		gateshop_filter_layout.setVisibility(View.GONE);
		gateshop_main_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void finishFilter(String _area, String _place, String _tag,
			String _price) {
	}

	/**
	 * Resets all six chip labels to white and then colors only the label for the given button; an
	 * unknown id leaves all white.
	 */
	private void checkWhich(int id) {
		first_tag.setTextColor(Color.WHITE);
		sec_tag.setTextColor(Color.WHITE);
		third_tag.setTextColor(Color.WHITE);
		fourth_tag.setTextColor(Color.WHITE);
		fifth_tag.setTextColor(Color.WHITE);
		sixth_tag.setTextColor(Color.WHITE);
		switch (id) {
		case R.id.first_filter_btn:
			first_tag.setTextColor(getContext().getResources().getColor(R.color.filter_font_color));
			break;
		case R.id.sec_filter_btn:
			sec_tag.setTextColor(getContext().getResources().getColor(R.color.filter_font_color));
			break;
		case R.id.third_filter_btn:
			third_tag.setTextColor(getContext().getResources().getColor(R.color.filter_font_color));
			break;
		case R.id.fourth_filter_btn:
			fourth_tag.setTextColor(getContext().getResources().getColor(R.color.filter_font_color));
			break;
		case R.id.fifth_filter_btn:
			fifth_tag.setTextColor(getContext().getResources().getColor(R.color.filter_font_color));
			break;
		case R.id.sixth_filter_btn:
			sixth_tag.setTextColor(getContext().getResources().getColor(R.color.filter_font_color));
			break;
		}
	}
	
	/**
	 * Address type "all" asks the location service for address fields such as province and city,
	 * which the listener reads.
	 */
	private void setLocationOption() { 
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("");
		option.setAddrType("all");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setPriority(1);
		option.setPoiNumber(10);
		option.disableCache(true);	
		option.setScanSpan(0);
		mLocClient.setLocOption(option);
	}

	/**
	 * Stops location and the shared map manager; onResume starts both again.
	 */
	public void onStop() {
		if (mLocClient != null && mLocClient.isStarted())
			mLocClient.stop();

		if (mMapMan != null) {
			mMapMan.stop();
		}
	}
	
	@Override
	public void onResume() {
		// Marks a list load as pending before the location fix triggers it, so the filter button
		// waits.
		super.onResume();
		isLoading = true;
		ViewBean viewBean = getViewBean();
		// For the map style view the page's category id is copied onto the ViewBean before the
		// next request.
		if(viewBean.getViewStyle()==ViewConstant.VIEW_GATESHOP_MAP){
			int pageCateId = getPageViewGroup().getIntPageCateId();
			Log.i("Filter", "pageCateId: " + pageCateId);
			viewBean.setCatelogID(pageCateId);
		}
		// Restarts the shared map manager and the one-shot location client that leads to a list
		// reload.
		mInstance.mMapMan.start();
		mLocClient.start();
		gateMap.setVisibility(View.VISIBLE);
		gateshop_listview.setVisibility(View.GONE);
		listIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.listicon_selector));
		// Coming back with a chosen shop and the MainActivity flag set, a driving route to that
		// shop is requested and map mode kept.
		if (mNavPoint != null && MainActivity.IsFakeKeyDown == true) {
			MainActivity.IsFakeKeyDown = false;
			navigationToPosition(mNavPoint);
			isList = false;
		} else {
			// Otherwise list mode is restored if it was active when the page was left.
			if (isList) {
				setListStat(isList);
			}
		}
	}
	
	public void navigationToPosition(GeoPoint geo) {
		// Without a known current location nothing happens and no route is requested.
		if (currentLocation != null) {
			Toast.makeText(getContext(), R.string.search_route, 0).show();
			MKPlanNode start = new MKPlanNode();
			start.pt  = new GeoPoint((int) (currentLocation.getLatitude() * 1E6), (int) (currentLocation.getLongitude() * 1E6));
			MKPlanNode end = new MKPlanNode();
			end.pt  = geo;
			// The start point is the last fix; the result is drawn by
			// SearchListener.onGetDrivingRouteResult.
			mMKSearch.setDrivingPolicy(0);
			mMKSearch.drivingSearch(null, start, null, end);
			// From now on the position marker is always moved to the top of the overlay list when
			// updated.
			mIsNavigating = true;
		}
	}
	
	
	private void addCurrentPositionOverLay(GeoPoint geoPoint) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_position);
		// When not navigating and the marker is already in the list, nothing is done, so its point
		// is not updated; otherwise it is taken out and added again at the new point.
		if (currentPositionOverLay != null) {
			if (mIsNavigating  == false) {
				if (mOverlays.contains(currentPositionOverLay)) {
					return;
				}
			} 
			mOverlays.remove(currentPositionOverLay);
		} else {
			// One marker overlay is created and reused; its point is copied in setGeoPoint.
			currentPositionOverLay = new CurrentLocationOverLay(gateMap, bitmap);
		}
		currentPositionOverLay.setGeoPoint(geoPoint);
		mOverlays.add(currentPositionOverLay);
	}
	
	private void setNoResult(boolean stat) {
		int i = stat ? View.VISIBLE : View.GONE;
		no_result.setVisibility(i);
	}
	
	private void setListStat(boolean stat) {
		if (stat) {
			gateMap.setVisibility(View.GONE);
			mappb.setVisibility(View.GONE);
			gateshop_listview.setVisibility(View.VISIBLE);
			listIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.gate_map_selector));
			current_position_btn.setVisibility(View.GONE);
			if (mShopDataList.size() > 0) {
				setNoResult(false);
			} else {
				setNoResult(true);
			}
		} else {
			// Returning to the map rebuilds all markers, which also reopens the first shop's
			// bubble.
			setNoResult(false);
			current_position_btn.setVisibility(View.VISIBLE);
			gateMap.setVisibility(View.VISIBLE);
			gateshop_listview.setVisibility(View.GONE);

			listIcon.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.listicon_selector));
			addOverlay(mShopDataList);
		}
	}
	
	private void resetParam() {
		
	}
	
	/**
	 * Draws a bitmap centered on a geographic point, projecting it to screen pixels on every draw
	 * so it follows panning and zooming.
	 */
	public class CurrentLocationOverLay extends Overlay {
		private MapView mapView;
		private Paint paint;
		private Bitmap bitmap;
		private Point point;
		private Projection projection;
		/**
		 * Owns its own GeoPoint and copies coordinates into it, so later changes to the caller's
		 * point do not move the marker.
		 */
		private GeoPoint geoPoint = new GeoPoint(0, 0);
		private int bmpWidth;
		private int bmpHeight;
		
		public CurrentLocationOverLay(MapView mapView, Bitmap bitmap) {
			this.mapView = mapView;
			this.bitmap = bitmap;
			this.point = new Point();
			this.paint = new Paint();
			paint.setAntiAlias(true);
			bmpWidth = bitmap.getWidth();
			bmpHeight = bitmap.getHeight();
		}
		
		public void setGeoPoint(GeoPoint geoPoint) {
			this.geoPoint.setLatitudeE6(geoPoint.getLatitudeE6());
			this.geoPoint.setLongitudeE6(geoPoint.getLongitudeE6());
		}
		
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
			projection = this.mapView.getProjection();
			projection.toPixels(geoPoint, point);
			// The bitmap is centered on the point: a 40 by 40 image at pixel (200, 300) is drawn
			// from (180, 280).
			int x = point.x - bmpWidth / 2;
			int y = point.y - bmpHeight / 2;
			canvas.drawBitmap(bitmap, x, y, paint);
			return super.draw(canvas, mapView, shadow, when);
		}
	}
}
