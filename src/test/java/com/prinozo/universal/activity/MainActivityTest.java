/*
 * Drives the main activity against the stub server: the tab bar and the first page, switching
 * tabs, a reply that cannot be read, loading a list's next page by scrolling, refreshing a
 * sub-page with the server up and down, and going back. Each test changes the server's data or
 * settings where it needs to, acts on the views, then waits on the page's visible texts or on a
 * page change.
 */
package com.prinozo.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.AppTest;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.Detail1c;
import com.prinozo.universal.ui.view.ListStyleView;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal1655.R;

import java.util.List;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	private LinearLayout guiderBar() {
		return (LinearLayout) activity.findViewById(R.id.main_guider_bar);
	}

	@Test
	public void startShowsTheTabsAndTheFirstPage() {
		// a function view without items on the first page
		server.getData().getJSONArray("pages").getJSONObject(0).getJSONArray("views").add(JSON.parseObject(
				"{\"id\":104,\"name\":\"空\",\"style\":10001,\"config\":\"{}\",\"dataType\":2,\"items\":[]}"));
		// The view is added before the app starts, so the first reply already carries it; the
		// asserts then check that the rest of the page still shows.
		startApp();
		// The tab bar's texts, in order, as the stub data names them.
		assertEquals("[首页, 分类, 更多, 购物车, 地图]", texts(guiderBar()).toString());
		List<String> page = texts(page());
		assertTrue(page.contains("首页"));
		assertTrue(page.contains("本周六新店开业，欢迎光临。"));
	}

	@Test
	public void secondTabShowsItsPage() {
		startApp();
		guiderBar().getChildAt(1).performClick();
		waitFor(() -> texts(page()).contains("全部样式"));
		assertTrue(texts(page()).contains("活动专区"));
		// The tab bar stays shown on a tab's own page, while a detail page hides it (see
		// backReturnsToThePreviousPage).
		assertEquals(View.VISIBLE, guiderBar().getVisibility());
	}

	@Test
	public void aTabWhoseReplyCantBeReadSaysSo() {
		startApp();
		// Changing the host after start sends the next page request to a static HTML file whose
		// body is not a valid reply, so the page shows the request_fail text.
		AppConfiger.getAppConfiger().setSERVERHOST(server.getBase() + "/pages/none.html");
		guiderBar().getChildAt(1).performClick();
		waitFor(() -> texts(page()).contains(activity.getString(R.string.request_fail)));
	}

	@Test
	public void scrollingAListToItsEndLoadsTheNextPage() {
		startApp();
		guiderBar().getChildAt(1).performClick();
		waitFor(() -> texts(page()).contains("活动专区"));
		PageView catalogPage = page();
		tap("活动专区");
		waitFor(() -> page() != catalogPage);
		assertTrue(texts(page()).contains("活动专区"));
		RootView list = page().getRootViews().get(0);
		assertTrue(list instanceof ListStyleView);
		// The first load gives this list 4 items.
		assertEquals(4, list.getListDataBean().size());
		ListView listView = (ListView) list.findViewById(R.id.list_style);
		// Calls the listener directly as if items 1 to 3 of 4 were on screen; 1 + 3 = 4 reaches
		// the end, and the following idle state is what starts loading the next page.
		list.onScroll(listView, 1, 3, 4);
		list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getListDataBean().size() == 6);
		assertEquals("周年庆典", list.getListDataBean().get(5).getTitle());
		// The adapter must show the two appended items as well, not only the data list.
		assertEquals(6, listView.getAdapter().getCount());
	}

	@Test
	public void refreshOnASubPageAsksTheServerAgainAndFallsBackToTheKeptReply() {
		startApp();
		openTab(1);
		PageView catalogPage = page();
		tap("活动专区");
		waitFor(() -> page() != catalogPage);
		PageView zone = page();
		// Changes the first content title on the server, so a page built from a new reply can be
		// told apart from one built from the kept reply.
		server.getData().getJSONArray("contents").getJSONObject(0).put("title", "新店开业啦");
		zone.findViewById(R.id.page_refresh).performClick();
		// A refresh replaces the page object, so waiting for a different page tells when it is
		// done.
		waitFor(() -> page() != zone);
		assertEquals("新店开业啦", page().getRootViews().get(0).getListDataBean().get(0).getTitle());
		PageView refreshed = page();
		// With the server stopped, the second refresh can only use the reply kept from the first,
		// so the changed title must still show.
		server.stop();
		refreshed.findViewById(R.id.page_refresh).performClick();
		waitFor(() -> page() != refreshed);
		assertEquals("新店开业啦", page().getRootViews().get(0).getListDataBean().get(0).getTitle());
		// One back press returns to the catalog page object itself, so the refreshes replaced the
		// sub-page instead of stacking on top of it.
		activity.onBackPressed();
		assertSame(catalogPage, page());
	}

	@Test
	public void backReturnsToThePreviousPage() {
		startApp();
		PageView first = page();
		// Root view 1 of the first page is a row list; clicking its first row opens a detail page.
		ViewGroup rows = (ViewGroup) first.getRootViews().get(1).findViewById(R.id.list_style_1_view);
		rows.getChildAt(0).performClick();
		waitFor(() -> page() != first);
		assertTrue(page().getRootViews().get(0) instanceof Detail1c);
		// The tab bar is hidden on the detail page and shown again after back.
		assertFalse(guiderBar().isShown());
		activity.onBackPressed();
		assertSame(first, page());
		assertTrue(guiderBar().isShown());
	}
}
