/*
 * Checks how a view's style JSON becomes screen pixels and what bad JSON does to it. The
 * qualifiers give a screen 360 dp wide at xhdpi, 720 pixels, so widths and margins on the 320-wide
 * design scale by 720 / 320 = 2.25.
 */
package com.prinozo.universal.bean;

import static org.junit.Assert.assertEquals;

import com.prinozo.universal.util.Utils.DevUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewBeanTest {

	@Test
	public void styleIsScaledToTheScreen() {
		assertEquals(720, DevUtil.getScreenWidth());
		ViewBean viewBean = new ViewBean();
		viewBean.setViewStyleConfig("{\"viewHeight\":100,\"viewWidth\":160,\"font_size\":14,\"color\":3368601,"
				+ "\"margin\":\"4 8 4 8\",\"numberInOneLine\":3,\"viewShowText\":true}");
		ViewStyleBean style = viewBean.getViewStyleBean();
		assertEquals(450, style.getViewHeight());
		// Width 160 * 2.25 = 360.
		assertEquals(360, style.getViewWidth());
		assertEquals(14, style.getFont_size());
		// The color is a decimal RGB value, 3368601 = 0x336699, and comes back with full alpha.
		assertEquals(0xFF336699, style.getFont_color());
		// The second margin value, 8, scales to 8 * 2.25 = 18.
		assertEquals(18, style.getMarginArray()[1]);
		assertEquals(3, style.getRowNumItem());
		assertEquals(true, style.isShowTxt());
		assertEquals(45, DevUtil.conver2LocalPX(20));
	}

	@Test
	public void malformedStyleKeepsTheOldValues() {
		ViewBean viewBean = new ViewBean();
		viewBean.setViewStyleConfig("{\"viewWidth\":100}");
		viewBean.setViewStyleConfig("{\"viewWidth\":");
		viewBean.setViewStyleConfig("[1,2]");
		// The first config gives a width of 100 * 2.25 = 225; the cut-off text and the JSON array
		// after it leave that parsed style unchanged, while getViewStyleConfig returns the last
		// text set.
		assertEquals(225, viewBean.getViewStyleBean().getViewWidth());
		assertEquals("[1,2]", viewBean.getViewStyleConfig());
	}
}
