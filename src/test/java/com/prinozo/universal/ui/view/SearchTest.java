/*
 * Exercises the search pages, version checking and cache clearing under Robolectric against the
 * AppTest server. The advanced search page fills its spinners from field data and submits by field
 * or by text; the newer search box opens a results page that pages on scroll and can be
 * re-searched in place. Tests move between pages with onBackPressed and re-read views through
 * page(). The version test changes the AppConfiger singleton's version and puts it back before
 * going on.
 */
package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.prinozo.universal.AppTest;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.cache.image.FileCache;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal1655.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

	private void openSearch() {
		startApp();
		openTab(1);
		PageView catalogs = page();
		tap("高级搜索");
		// The custom field container turns visible only after the field data has loaded, so the
		// wait covers both the page change and the spinner contents.
		waitFor(() -> page() != catalogs && page().findViewById(R.id.search1_custom_container).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theFieldsFillTheSpinnersAndASearchGivesItsResults() {
		openSearch();
		Spinner color = (Spinner) page().findViewById(R.id.search1_spinner);
		// The color spinner holds 3 entries with 蓝色 at index 2; idle() lets its selection listener
		// run before submitting.
		assertEquals(3, color.getAdapter().getCount());
		assertEquals("蓝色", color.getAdapter().getItem(2).toString());
		color.setSelection(2);
		idle();
		PageView search = page();
		// The field search returns the one item 会员日优惠, whose row opens Detail7c.
		page().findViewById(R.id.search1_submmit_button2).performClick();
		waitFor(() -> page() != search);
		assertEquals(1, page().getRootViews().get(0).getListDataBean().size());
		assertEquals("会员日优惠", page().getRootViews().get(0).getListDataBean().get(0).getTitle());
		tap("会员日优惠");
		assertTrue(page().getRootViews().get(0) instanceof Detail7c);
		// Two back presses leave the detail and results pages; the spinner goes back to index 0
		// before the text search with 新品.
		activity.onBackPressed();
		activity.onBackPressed();
		color.setSelection(0);
		idle();
		((EditText) page().findViewById(R.id.search1_edit_text)).setText("新品");
		page().findViewById(R.id.search1_submmit_button1).performClick();
		waitFor(() -> page() != search);
		assertEquals("新品上市", page().getRootViews().get(0).getListDataBean().get(0).getTitle());
	}

	/** Starts the second search on the results page before the first one's reply is in; only its results show. */
	private void searchAgainAtOnce(RootView results, String first, String second, int count) throws InterruptedException {
		((EditText) results.findViewById(R.id.edit_text)).setText(first);
		// Both searches are sent before any reply is handled; the 1000 ms sleep lets both replies
		// arrive, so the count check sees the final list.
		results.findViewById(R.id.search_btn).performClick();
		((EditText) results.findViewById(R.id.edit_text)).setText(second);
		results.findViewById(R.id.search_btn).performClick();
		Thread.sleep(1000);
		waitFor(() -> ((ListView) results.findViewById(R.id.listview)).getAdapter().getCount() == count);
	}

	@Test
	public void newSearchFindsGoodsSortedAndPagedAndContents() throws Exception {
		startApp();
		openTab(1);
		SearchViewNew box = (SearchViewNew) page().getRootViews().get(0);
		PageView catalogs = page();
		// Searching with an empty box opens a goods results page of 10 rows.
		box.findViewById(R.id.search_btn).performClick();
		waitFor(() -> page() != catalogs && ((ListView) page().findViewById(R.id.listview)).getAdapter() != null);
		assertEquals(10001, box.getViewBean().getViewStyle());
		ListView goods = (ListView) page().findViewById(R.id.listview);
		assertEquals(10, goods.getAdapter().getCount());
		assertEquals("帆布包", ((com.prinozo.universal.bean.EcommerceDataBean) goods.getAdapter().getItem(1)).getName());
		RootView results = page().getRootViews().get(0);
		// First visible 2 plus 8 visible reaches all 10 rows, so the idle scroll state asks for
		// the next page and the list grows to 11, ending with 礼品卡8.
		results.onScroll(goods, 2, 8, 10);
		results.onScrollStateChanged(goods, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> ((ListView) page().findViewById(R.id.listview)).getAdapter().getCount() == 11);
		// The ListView is looked up again after paging rather than reused.
		goods = (ListView) page().findViewById(R.id.listview);
		assertEquals("礼品卡8", ((com.prinozo.universal.bean.EcommerceDataBean) goods.getAdapter().getItem(10)).getName());
		// The empty first search is overtaken by 帆布包, leaving a single row that opens the product
		// page.
		searchAgainAtOnce(results, "", "帆布包", 1);
		assertEquals("帆布包", ((com.prinozo.universal.bean.EcommerceDataBean) goods.getAdapter().getItem(0)).getName());
		goods.getAdapter().getView(0, null, goods).performClick();
		assertTrue(page().getRootViews().get(0) instanceof EcommerceGoodsPriceDetailView);
		activity.onBackPressed();
		activity.onBackPressed();
		((EditText) box.findViewById(R.id.edit_text)).setText("会员");
		// Item 1 of the type dialog switches the box to content search, so 会员 finds one content
		// item.
		box.findViewById(R.id.search_type).performClick();
		ListView types = (ListView) descendants(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
				.filter(v -> v instanceof ListView).findFirst().get();
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		box.findViewById(R.id.search_btn).performClick();
		waitFor(() -> page() != catalogs && ((ListView) page().findViewById(R.id.listview)).getAdapter() != null);
		ListView contents = (ListView) page().findViewById(R.id.listview);
		assertEquals(1, contents.getAdapter().getCount());
		searchAgainAtOnce(page().getRootViews().get(0), "", "会员", 1);
		tap("会员日优惠");
		assertTrue(page().getRootViews().get(0) instanceof Detail7c);
		activity.onBackPressed();
		activity.onBackPressed();
		((EditText) box.findViewById(R.id.edit_text)).setText("没有这个");
		// Toasts are reset first so the count shows that an empty result shows the no_result view
		// without any toast.
		ShadowToast.reset();
		box.findViewById(R.id.search_btn).performClick();
		waitFor(() -> page() != catalogs && page().findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
		assertEquals(0, ShadowToast.shownToastCount());

		// A results page of a type that the box doesn't have searches with its first type.
		ViewBean unknown = (ViewBean) box.getViewBean().clone();
		// The clone keeps the box's other settings while type and view style are replaced;
		// setCurrentPageView shows the page directly, and it still lists 10 goods.
		unknown.setParam("{\"type\":9}");
		unknown.setViewStyle(9001);
		PageBean unknownPage = new PageBean();
		unknownPage.getListChild().add(unknown);
		activity.setCurrentPageView(unknownPage);
		waitFor(() -> ((ListView) page().findViewById(R.id.listview)).getAdapter() != null);
		assertEquals(10, ((ListView) page().findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void versionCheckAndClearingTheCaches() {
		startApp();
		openTab(2);
		tap("版本信息");
		assertTrue(texts(page()).contains("1.0 ()"));
		// The update offer's negative button starts an activity for the apk download URL.
		page().findViewById(R.id.version_info_check_for_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(offer.getWindow().getDecorView()).contains("新版本：修复了一些问题"));
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.getBase() + "/download/universal.apk", download.getDataString());
		offer.dismiss();
		// At version 1.2 the check reports no update; the version is set back to 1.0 because
		// AppConfiger is a shared singleton.
		AppConfiger.getAppConfiger().setAPP_VERSION(1.2);
		page().findViewById(R.id.version_info_check_for_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前版本无需更新"));
		ShadowDialog.getLatestDialog().dismiss();
		AppConfiger.getAppConfiger().setAPP_VERSION(1.0);

		// One data cache entry and one cached image are seeded, so clearing has something to
		// remove.
		DataLoader.getInstance(activity).add("PbAppCMD1655", new byte[] { 1 });
		FileCache.getInstance().saveFiles(server.getBase() + "/images/a.png", FileCache.getInstance().getStrImgPath()
				+ "/cachedimages/" + FileCache.getFileName(server.getBase() + "/images/a.png"));
		assertFalse(ImageLoader.getInstance(activity).getListFile().isEmpty());
		// Clearing empties the data cache and the image list but leaves the image directory in
		// place.
		page().findViewById(R.id.version_info_clear_data).performClick();
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertEquals(null, DataLoader.getInstance(activity).getCacheObject("PbAppCMD1655"));
		assertTrue(ImageLoader.getInstance(activity).getListFile().isEmpty());
		assertTrue(new File(FileCache.getInstance().getStrImgPath()).exists());
	}
}
