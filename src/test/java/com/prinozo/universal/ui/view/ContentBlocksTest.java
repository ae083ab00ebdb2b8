package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The content blocks of the stub server's page of every style, reached from the second tab.
 */
public class ContentBlocksTest extends AppTest {

	private PageView openStylesPage() {
		startApp();
		((LinearLayout) activity.findViewById(R.id.main_guider_bar)).getChildAt(1).performClick();
		waitFor(() -> texts(page()).contains("全部样式"));
		tap("全部样式");
		waitFor(() -> page().getRootViews().size() == 25);
		return page();
	}

	/** The items a block shows: its rows or tiles, built as the block builds them. */
	private static View items(RootView block) {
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
		PageView styles = openStylesPage();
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
		for (RootView block : blocks.subList(0, 24)) {
			shown.add(items(block));
		}
		for (int i = 0; i < 24; i++) {
			boolean titled = blocks.get(i) instanceof Grid6StyleView || blocks.get(i) instanceof ListImageView
					|| blocks.get(i) instanceof ListImage1View || blocks.get(i) instanceof Gallery3StyleView
					|| blocks.get(i) instanceof Gallery3StyleHalfView
					|| blocks.get(i) instanceof CustomGridView;
			assertTrue(expected[i].getSimpleName(), titled || texts(shown.get(i)).contains("新店开业"));
		}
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
	}
}
