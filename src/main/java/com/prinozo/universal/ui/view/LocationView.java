/*
 * Shows shops as pins on a Baidu map held in one static instance. getInstance reuses that
 * instance, detaches it from any old parent and points it at new shops. Given shops are drawn at
 * once. With none given, each position update centres the map and asks the server for shops within
 * NEAR_RADIUS of the device, and handlerMessage unpacks a shop-list reply and draws it. A pin tap
 * opens a new page with that shop's detail view.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The location map (8003): the shops given, or, when none are given, the shops near the device,
 * each a pin that opens the shop's details. One map serves the whole app.
 */
public class LocationView extends RootView implements BDLocationListener {
	/** How far from the device, in metres, the shops near it are. */
	private static final String NEAR_RADIUS = "5000";
	/**
	 * Shared by every caller of getInstance; the map it holds stays alive as long as this static
	 * field refers to it.
	 */
	private static LocationView mInstance = null;
	private MapView mMapView;
	private LocationClient mLocClient;
	private PbUniversalBasic.PbEnterpShopList mShops;

	private LocationView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	/** The map, taken from any page it was on, showing the shops (null: those near the device). */
	public static LocationView getInstance(Context context, ViewBean viewBean, PbUniversalBasic.PbEnterpShopList shops,
			boolean isRefresh) {
		// The first call creates the view; later calls keep the same view and map and only swap in
		// the new view bean.
		if (mInstance == null) {
			mInstance = new LocationView(context, viewBean, isRefresh);
		} else {
			mInstance.setViewBean(viewBean);
		}
		// A view can have only one parent, so it is removed from its old page before the caller
		// adds it to the new one.
		if (mInstance.getParent() != null) {
			((ViewGroup) mInstance.getParent()).removeView(mInstance);
		}
		// Set even when null, so a later call without shops switches the map back to following the
		// device.
		mInstance.mShops = shops;
		if (shops != null) {
			mInstance.showShops(shops);
		}
		return mInstance;
	}

	@Override
	public void initView() {
		mMapView = new MapView(getContext(), null);
		mMapView.getController().setZoom(14);
		removeAllViews();
		addView(mMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Registering this view routes each position update to onReceiveLocation; the client is
		// started in onResume and stopped in onStop.
		mLocClient = new LocationClient(getContext());
		mLocClient.registerLocationListener(this);
	}

	@Override
	public void onResume() {
		mLocClient.start();
	}

	@Override
	public void onStop() {
		mLocClient.stop();
	}

	/** With no shops given, the device's position asks for the shops near it. */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Converts to the integer microdegrees that GeoPoint takes, so latitude 39.915 becomes
		// 39915000.
		GeoPoint here = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		// Given shops take priority: position updates are then ignored and the map stays on those
		// shops.
		if (mShops != null) {
			return;
		}
		mMapView.getController().setCenter(here);
		ViewBean viewBean = new ViewBean();
		// The new view bean carries the shop-list command and the page's catalog id. Its
		// parameters are radius first, then longitude, then latitude.
		viewBean.setRequestDataStyle(PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber());
		viewBean.setCatelogID(getViewBean().getCatelogID());
		viewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), viewBean, new String[] { NEAR_RADIUS,
				String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()) }));
		sendHttpRequest(viewBean);
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	public void handlerMessage(Message msg) {
		// The loading notice is dismissed first, whatever the reply holds.
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}
		// A payload that is not a byte array is passed on as null.
		byte[] data = msg.obj instanceof byte[] ? (byte[]) msg.obj : null;
		PbUniversal.PbEnterpShopListSC sc = (PbUniversal.PbEnterpShopListSC) UnZipDataFactroy.factroy(getContext(),
				msg.arg1, data);
		// A missing reply and an empty list both end in the no-result toast and leave the old pins
		// on the map.
		if (sc == null || sc.getPbEnterpShopList().getPbEnterpShopListCount() == 0) {
			Toast.makeText(getContext(), R.string.no_reuslt, Toast.LENGTH_SHORT).show();
			return;
		}
		showShops(sc.getPbEnterpShopList());
	}

	private void showShops(PbUniversalBasic.PbEnterpShopList shops) {
		// Old pins are cleared, so each list replaces the map's pins instead of adding to them.
		mMapView.getOverlays().clear();
		ShopOverlay overlay = new ShopOverlay(getResources().getDrawable(R.drawable.map_nor), shops);
		mMapView.getOverlays().add(overlay);
		// The map centres on the first shop; with no shops it keeps its current centre.
		if (overlay.size() > 0) {
			mMapView.getController().setCenter(overlay.createItem(0).getPoint());
		}
		mMapView.invalidate();
	}

	/** The shops' pins. */
	private class ShopOverlay extends ItemizedOverlay<OverlayItem> {
		private final List<PbUniversalBasic.PbEnterpShop> shops;

		ShopOverlay(Drawable marker, PbUniversalBasic.PbEnterpShopList shopList) {
			// boundCenterBottom puts the marker's bottom centre on the shop's point, so the pin's
			// tip marks the spot.
			super(boundCenterBottom(marker));
			// Copied into a list before populate, which builds the items from size and createItem.
			shops = new ArrayList<PbUniversalBasic.PbEnterpShop>(shopList.getPbEnterpShopListList());
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			PbUniversalBasic.PbEnterpShop shop = shops.get(i);
			// Latitude and longitude arrive as text and are parsed, so a non-numeric value makes
			// parseDouble throw; "31.2" becomes 31200000.
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(shop.getVarShopLatitude()) * 1E6),
					(int) (Double.parseDouble(shop.getVarShopLongitude()) * 1E6));
			return new OverlayItem(point, shop.getVarShopName(), shop.getVarShopAddress());
		}

		@Override
		public int size() {
			// Returns 0 while shops is still null, before this class's constructor has assigned
			// it.
			return shops == null ? 0 : shops.size();
		}

		@Override
		protected boolean onTap(int index) {
			PageBean pageBean = new PageBean();
			pageBean.setRefreshVisibility(View.GONE);
			pageBean.setFlag(View.GONE);
			// The detail page takes the shop's name as its title and carries the shop itself as
			// its param, which GateShopDetailView casts to PbEnterpShop.
			pageBean.setPageTitle(shops.get(index).getVarShopName());
			ViewBean viewBean = new ViewBean();
			viewBean.setParam(shops.get(index));
			viewBean.setViewId(-1032);
			viewBean.setViewStyle(ViewConstant.VIEW_GATESHOP_DETAILVIEW);
			pageBean.getListChild().add(viewBean);
			MainActivity.sMainActivity.setCurrentPageView(pageBean);
			// Returning true marks the tap as handled.
			return true;
		}
	}
}
