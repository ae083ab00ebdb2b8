/*
 * Opens the page that shows every block style from the stub server and checks each block's class,
 * the item text and pictures it shows, that tapping an item opens the item's detail, and how the
 * auto-paging banners behave while their page is hidden and shown again. The second test edits the
 * server's data before the app starts, inserting a copy of one block with a row image, then checks
 * that repeated data changes add no views. Both tests reach the page through openStylesPage, which
 * waits for a given number of blocks.
 */
package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppTest;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.noscroll.Grid4StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid5StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid6StyleView;
import com.prinozo.universal.ui.view.noscroll.ListImage1View;
import com.prinozo.universal.ui.view.noscroll.ListStyle1View;
import com.prinozo.universal.ui.view.noscroll.ListTile1View;
import com.prinozo.universal.ui.view.noscroll.ListTitle2View;
import com.prinozo.universal1655.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The content blocks of the stub server's page of every style, reached from the second tab.
 */
public class ContentBlocksTest extends AppTest {

	/**
	 * blocks is the count of root views to wait for, 25 as served and 26 after the second test
	 * inserts a block, so the tests read a complete page.
	 */
	private PageView openStylesPage(int blocks) {
		startApp();
		((LinearLayout) activity.findViewById(R.id.main_guider_bar)).getChildAt(1).performClick();
		waitFor(() -> texts(page()).contains("全部样式"));
		tap("全部样式");
		waitFor(() -> page().getRootViews().size() == blocks);
		return page();
	}

	/** Where the banners and covers (blocks 3 to 6) stand. */
	private static List<Integer> banners(List<RootView> blocks) {
		// The indexes rely on the block order checked in the first test: Gallery2, Gallery3,
		// Gallery3Half and Gallery1 at 3 to 6.
		return Arrays.asList(((ViewPager) blocks.get(3).findViewById(R.id.gallery2_view_viewpager)).getCurrentItem(),
				((AdapterView<?>) blocks.get(4).findViewById(R.id.gallery3_view_coverflow)).getSelectedItemPosition(),
				((AdapterView<?>) blocks.get(5).findViewById(R.id.gallery3_view_coverflow_half)).getSelectedItemPosition(),
				((ViewPager) blocks.get(6).findViewById(R.id.gallery1_view_viewpager)).getCurrentItem());
	}

	/** The items a block shows: its rows or tiles, built as the block builds them. */
	private static View items(RootView block) {
		// Builds every row afresh from the first adapter found, so each item exists as a view
		// whatever the list has laid out; a block with no adapter is returned as it is.
		for (View view : descendants(block)) {
			if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
				AdapterView<?> list = (AdapterView<?>) view;
				LinearLayout rows = new LinearLayout(block.getContext());
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					rows.addView(list.getAdapter().getView(i, null, rows));
				}
				return rows;
			}
		}
		return block;
	}

	@Test
	public void everyStyleShowsItsItemsAndATapOpensWhatTheItemSays() {
		PageView styles = openStylesPage(25);
		List<RootView> blocks = styles.getRootViews();
		Class<?>[] expected = { Grid1StyleView.class, Grid2StyleView.class, Grid3StyleView.class, Gallery2StyleView.class,
				Gallery3StyleView.class, Gallery3StyleHalfView.class, Gallery1StyleView.class, ListStyleView.class,
				ListImageView.class, ListTitleView.class, ListStyle1View.class, ListTile1View.class, ListImage1View.class,
				ListTitle2View.class, Grid4StyleView.class, Grid5StyleView.class, Grid6StyleView.class,
				Grid7StyleView.class, CustomGridView.class, ListStyleHalfView.class, ListTitleHalfView.class,
				ListImageHalfView.class, Grid1StyleHalfView.class, Grid2StyleHalfView.class, Divider.class };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], blocks.get(i).getClass());
		}
		List<View> shown = new ArrayList<View>();
		// The Divider at 24 shows no items, so only the first 24 blocks are gathered.
		for (RootView block : blocks.subList(0, 24)) {
			shown.add(items(block));
		}
		for (int i = 0; i < 24; i++) {
			// These styles show pictures or covers without the item title, so only the other
			// blocks must show it.
			boolean titled = blocks.get(i) instanceof Grid6StyleView || blocks.get(i) instanceof ListImageView
					|| blocks.get(i) instanceof ListImage1View || blocks.get(i) instanceof Gallery3StyleView
					|| blocks.get(i) instanceof Gallery3StyleHalfView
					|| blocks.get(i) instanceof CustomGridView;
			assertTrue(expected[i].getSimpleName(), titled || texts(shown.get(i)).contains("新店开业"));
		}
		// Pictures are checked with a wait, as their bitmaps arrive later; the title-only lists
		// are exempt.
		waitFor(() -> {
			for (int i = 0; i < 24; i++) {
				boolean pictures = blocks.get(i) instanceof ListTitleView || blocks.get(i) instanceof ListTitleHalfView
						|| blocks.get(i) instanceof ListTile1View;
				for (View view : descendants(shown.get(i))) {
					pictures |= view.getBackground() instanceof BitmapDrawable;
				}
				if (!pictures) {
					return false;
				}
			}
			return true;
		});
		assertEquals("[分隔条]", texts(blocks.get(24)).toString());

		((ViewGroup) shown.get(22)).getChildAt(0).performClick();
		waitFor(() -> page() != styles);
		assertTrue(page().getRootViews().get(0) instanceof Detail1c);
		assertEquals("新店开业", texts(page()).get(0));

		// The banners stand still while their page is left and move on again when it shows.
		List<Integer> left = banners(blocks);
		// Nine idle seconds while the detail is in front leave every banner where it stood.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(left, banners(blocks));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		List<Integer> moved = banners(blocks);
		for (int i = 0; i < 4; i++) {
			// Five seconds after returning, each moves one step and wraps: at position 2 of 3
			// items, (2 + 1) % 3 gives 0.
			assertEquals((left.get(i) + 1) % blocks.get(3 + i).getListDataBean().size(), (int) moved.get(i));
		}
	}

	@Test
	public void blocksAddOnlyNewItemsWhenTheirDataChangesAndImageRowsShow() {
		for (JSONObject page : server.getData().getJSONArray("pages").toJavaList(JSONObject.class)) {
			if (page.getIntValue("id") == 5) {
				// View 11 of page 5 is copied through a JSON round trip, so the changes leave the
				// original block untouched.
				JSONObject imageRows = JSON.parseObject(page.getJSONArray("views").getJSONObject(11).toJSONString());
				imageRows.put("id", 525);
				// The copy gets its own id and a config with a row height of 40 and a row image
				// from the stub server.
				imageRows.put("config", "{\"listheight\":40,\"showAllInView\":1,\"margin\":\"2 2 2 2\",\"background_list\":\""
						+ server.getBase() + "/images/row.png\"}");
				page.getJSONArray("views").add(12, imageRows);
			}
		}
		// The copy sits at 12, right after its original, so both are ListTile1View.
		List<RootView> blocks = openStylesPage(26).getRootViews();
		assertTrue(blocks.get(11) instanceof ListTile1View && blocks.get(12) instanceof ListTile1View);
		for (RootView block : blocks) {
			if (block instanceof Grid5StyleView || block instanceof Grid6StyleView || block instanceof ListImage1View
					|| block instanceof ListTitle2View || block instanceof ListTile1View) {
				// The view count and row height before the changes are what the block must keep.
				int views = descendants(block).size();
				View rows = block.findViewById(R.id.list_title_1_view);
				int height = rows == null ? 0 : rows.getLayoutParams().height;
				// twice: a page of no new items, then another
				block.notifyDataSetChanged();
				block.notifyDataSetChanged();
				// An equal count means the changes added no duplicate views.
				assertEquals(block.getClass().getSimpleName(), views, descendants(block).size());
				if (rows != null) {
					assertEquals(height, rows.getLayoutParams().height);
					// Measured at a width of 480 with free height, the rows must take up some
					// height.
					block.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					assertTrue(rows.getMeasuredHeight() > 0);
				}
			}
		}
	}
}
