/*
 * Tests the shop finder and the location map under Robolectric against the AppTest server and the
 * mapapi view classes. openFinder opens the finder and stores it in a field; list() and shops()
 * read the shop list through that field, so every finder test must call openFinder first. search()
 * drives the filter panel: open, apply a filter, confirm, then wait for the expected names. Map
 * checks read overlays on the MapView: pins are an ItemizedOverlay and a route is a RouteOverlay.
 */
package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.prinozo.universal.AppTest;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.pb.PbUniversalBasic.PbEnterpShop;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.support.WheelView;
import com.prinozo.universal1655.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {
	private GateShopHomeView finder;

	/**
	 * Reads the finder field, so openFinder must have run first.
	 */
	private ListView list() {
		return (ListView) finder.findViewById(R.id.gateshop_mapList);
	}

	/** The names of the shops the finder lists. */
	private List<String> shops() {
		// Returns an empty list until the adapter exists, so waits can poll shops() before the
		// first load without failing.
		if (list().getAdapter() == null) {
			return List.of();
		}
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			names.add(((PbEnterpShop) list().getAdapter().getItem(i)).getVarShopName());
		}
		return names;
	}

	private void openFinder() {
		startApp();
		openTab(1);
		PageView catalogs = page();
		tap("门店");
		waitFor(() -> page() != catalogs);
		finder = (GateShopHomeView) page().getRootViews().get(0);
		GridView tags = (GridView) finder.findViewById(R.id.tag_grid);
		// Waits for all 3 shops and for the tag grid's adapter, since the filter tests use both.
		waitFor(() -> shops().size() == 3 && tags.getAdapter() != null);
	}

	/** Picks a filter on the panel, confirms it and waits for the shops expected. */
	private void search(Runnable filter, String expected) {
		finder.findViewById(R.id.filter).performClick();
		filter.run();
		finder.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> shops().toString().equals(expected));
	}

	@Test
	public void theFinderListsTheShopsNearTheDevice() {
		openFinder();
		// The list order matches the server's reply, and the map has one pin per shop.
		assertEquals("[王府井店, 西单店, 天河店]", shops().toString());
		assertEquals("门店", ((android.widget.TextView) finder.findViewById(R.id.gateshop_home_title)).getText());
		List<Overlay> overlays = ((MapView) finder.findViewById(R.id.gate_shop_bmapView)).getOverlays();
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) overlays.stream().filter(o -> o instanceof ItemizedOverlay).findFirst().get();
		assertEquals(3, pins.size());
		assertTrue(texts(finder.findViewById(R.id.gate_shop_bmapView)).contains("王府井店"));
	}

	@Test
	public void keywordRadiusAreaAndTagEachNarrowTheList() {
		openFinder();
		((EditText) finder.findViewById(R.id.edit_search)).setText("西单");
		finder.findViewById(R.id.gate_shop_search_btn).performClick();
		// The keyword alone narrows the list to 西单店, and it is cleared so the later filters work
		// on all shops.
		waitFor(() -> shops().toString().equals("[西单店]"));
		((EditText) finder.findViewById(R.id.edit_search)).setText("");
		// The third filter button alone leaves only 王府井店.
		search(() -> finder.findViewById(R.id.third_filter_btn).performClick(), "[王府井店]");
		search(() -> {
			finder.findViewById(R.id.sixth_filter_btn).performClick();
			finder.findViewById(R.id.select_addr).performClick();
			AlertDialog wheels = (AlertDialog) ShadowDialog.getLatestDialog();
			WheelView[] wheel = descendants(wheels.getWindow().getDecorView()).stream().filter(v -> v instanceof WheelView)
					.toArray(WheelView[]::new);
			// Index 1 on the district wheel picks 西城区, which leaves 西单店 and is also written to the
			// province tag.
			wheel[2].setCurrentItem(1, true);
			wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}, "[西单店]");
		assertEquals("北京市 北京市 西城区", ((android.widget.TextView) finder.findViewById(R.id.province_tag)).getText());
		search(() -> {
			// The panel is cancelled and reopened before tag index 1 is chosen; that tag leaves
			// 王府井店 and 天河店.
			finder.findViewById(R.id.cancel_btn).performClick();
			finder.findViewById(R.id.filter).performClick();
			GridView tags = (GridView) finder.findViewById(R.id.tag_grid);
			assertEquals(3, tags.getAdapter().getCount());
			tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 1);
		}, "[王府井店, 天河店]");
	}

	@Test
	public void aRowOpensTheShopAndGoThereDrawsTheRoute() {
		openFinder();
		PageView finderPage = page();
		// Row 1 is 西单店, whose detail shows its name and phone.
		list().performItemClick(list().getAdapter().getView(1, null, list()), 1, 1);
		assertTrue(page().getRootViews().get(0) instanceof GateShopDetailView);
		assertTrue(texts(page()).contains("西单店"));
		assertTrue(texts(page()).contains("010-22222222"));
		// The go button returns to the finder page and adds a route overlay on its map with a
		// planning toast.
		page().findViewById(R.id.shop_detail_go).performClick();
		assertEquals(finderPage, page());
		assertEquals(false, MainActivity.IsFakeKeyDown);
		MapView map = (MapView) finder.findViewById(R.id.gate_shop_bmapView);
		waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof RouteOverlay));
		assertEquals("正在规划路线…", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The bubble image plans the route again and stays on the finder, while a click on the
		// bubble itself opens the shop detail.
		finder.mPopView.findViewById(R.id.map_bubbleImage).performClick();
		assertEquals("正在规划路线…", ShadowToast.getTextOfLatestToast());
		assertEquals(finderPage, page());
		finder.mPopView.performClick();
		assertTrue(page().getRootViews().get(0) instanceof GateShopDetailView);
	}

	@Test
	public void noShopFoundShowsTheNotice() {
		openFinder();
		((EditText) finder.findViewById(R.id.edit_search)).setText("没有的店");
		finder.findViewById(R.id.gate_shop_search_btn).performClick();
		waitFor(() -> "没有找到相关结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theLocationMapShowsTheShopsNearTheDevice() {
		startApp();
		openTab(2);
		tap("位置地图");
		LocationView map = (LocationView) page().getRootViews().get(0);
		MapView mapView = (MapView) map.getChildAt(0);
		// The location map waits for its single pin overlay, which holds 2 shops.
		waitFor(() -> mapView.getOverlays().size() == 1);
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		assertEquals(2, pins.size());
		PageView mapPage = page();
		android.graphics.Point at = mapView.getProjection().toPixels(new GeoPoint(39914000, 116411000), null);
		// The tap lands 3 pixels above the pin's projected point, and it still selects that shop
		// and opens its detail.
		pins.onTap(mapView.getProjection().fromPixels(at.x, at.y - 3), mapView);
		page().findViewById(R.id.shop_detail_go).performClick();
		assertEquals(mapPage, page());
		assertEquals(false, MainActivity.IsFakeKeyDown);

		// Tab 4 shows a single LocationView root once loaded.
		openTab(4);
		waitFor(() -> page().getRootViews().size() == 1);
		assertTrue(page().getRootViews().get(0) instanceof LocationView);
	}
}
