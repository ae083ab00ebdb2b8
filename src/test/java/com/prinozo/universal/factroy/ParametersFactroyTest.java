/*
 * Checks how ParametersFactroy turns a ViewBean's command and an optional array of string
 * arguments into a protobuf request body, and which cache name it leaves on the bean. setUp fixes
 * the app config and logs user 7 in, so the expected ids, version and token are known, and
 * tearDown logs out because the user state is shared between tests. Each request is parsed back
 * with the matching CS type to read its fields.
 */
package com.prinozo.universal.factroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PBContentSearchCS;
import com.prinozo.universal.pb.PbUniversal.PbAddFavoritesCS;
import com.prinozo.universal.pb.PbUniversal.PbAddFeedbackCS;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogCS;
import com.prinozo.universal.pb.PbUniversal.PbAppUpdateCS;
import com.prinozo.universal.pb.PbUniversal.PbEnterpShopListCS;
import com.prinozo.universal.pb.PbUniversal.PbOrderCS;
import com.prinozo.universal.pb.PbUniversal.PbShopFilterOptionCS;
import com.prinozo.universal.pb.PbUniversal.PbUpdateUserCheckCS;
import com.prinozo.universal.ui.login.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParametersFactroyTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Runs with the plain Robolectric runner and no stub server, since only the request bytes
		// and the cache name are checked.
		AppConfiger.getAppConfiger().setAPP_ID(12);
		AppConfiger.getAppConfiger().setENTERPRISE_ID(5);
		AppConfiger.getAppConfiger().setAPP_VERSION(1.5);
		AppConfiger.getAppConfiger().setDeviceID("imei-1");
		UserBean.getInstance().loginInUser("token-7", 7, "小明");
	}

	@After
	public void tearDown() {
		UserBean.getInstance().loginOutUser(context);
	}

	private ViewBean bean(PBCMD cmd) {
		ViewBean viewBean = new ViewBean();
		viewBean.setRequestDataStyle(cmd.getNumber());
		return viewBean;
	}

	@Test
	public void pageRequestsCarryConfigUserAndBean() throws Exception {
		ViewBean page = bean(PBCMD.PbAppPageCatelogCMD);
		page.setNextPage(3);
		// The page id comes from nextPage, and the access token from the logged-in user.
		PbAppPageCatelogCS cs = PbAppPageCatelogCS.parseFrom(ParametersFactroy.factroy(context, page, null));
		assertEquals(12, cs.getIntAppId());
		assertEquals(3, cs.getIntPageId());
		assertEquals("token-7", cs.getAccessTokenValue());
		// The cache name is the command's name followed by 12, 3 and 7 joined with the letter a,
		// so beans for different pages get different keys.
		assertEquals("PbAppPageCatelogCMD12a3a7", page.getCacheName());

		ViewBean update = bean(PBCMD.PbAppUpdateCMD);
		update.setCacheName("kept");
		PbAppUpdateCS up = PbAppUpdateCS.parseFrom(ParametersFactroy.factroy(context, update, null));
		assertEquals(1.5, up.getDobAppUpdateVersion(), 0);
		// A command that sets no cache name leaves the one already on the bean.
		assertEquals("kept", update.getCacheName());

		ViewBean more = bean(PBCMD.PbMoreContentListCMD);
		more.setNextPage(9);
		ParametersFactroy.factroy(context, more, null);
		// Here the middle value is 0 and nextPage 9 ends the name.
		assertEquals("PbMoreContentListCMD12a0a9", more.getCacheName());
	}

	@Test
	public void userActionsTakeTheirParamsInOrder() throws Exception {
		ViewBean feedback = bean(PBCMD.PbAddFeedbackCMD);
		// Arguments are positional for each command: feedback takes only the text, and the user's
		// name and id come from UserBean.
		PbAddFeedbackCS fb = PbAddFeedbackCS.parseFrom(ParametersFactroy.factroy(context, feedback, new String[] { "好用" }));
		assertEquals("好用", fb.getPbFeedback().getVarFeedbackContent());
		assertEquals("小明", fb.getPbFeedback().getVarUserName());
		assertEquals(7, fb.getPbFeedback().getIntUserId());

		ViewBean favorite = bean(PBCMD.PbAddFavoritesCMD);
		PbAddFavoritesCS fav = PbAddFavoritesCS.parseFrom(ParametersFactroy.factroy(context, favorite,
				new String[] { "1", "7", "12", "007", "2" }));
		assertEquals(7, fav.getPbFavorites().getIntContentId());
		assertEquals("PbAddFavoritesCMD1a7a12a7a2", favorite.getCacheName());

		ViewBean order = bean(PBCMD.PbOrderCMD);
		PbOrderCS oc = PbOrderCS.parseFrom(ParametersFactroy.factroy(context, order,
				new String[] { "0", "7", "40", "12", "12", "2", "0", "2026-12-16" }));
		assertEquals(1, oc.getPbOrderList().getPbOrderCount());
		assertEquals(40, oc.getPbOrderList().getPbOrder(0).getIntConentId());
		assertEquals("PbOrderCMD0a7a40a12a12.0a2a0a2026-12-16", order.getCacheName());

		ViewBean check = bean(PBCMD.PbUpdateUserCheckCMD);
		PbUpdateUserCheckCS uc = PbUpdateUserCheckCS.parseFrom(ParametersFactroy.factroy(context, check,
				new String[] { "小明", "13800000000" }));
		// The device id from AppConfiger goes into the imsi field while the device id field stays
		// empty, and the cache name ends with that id, 1 and the app id 12.
		assertEquals("imei-1", uc.getVarImsi());
		assertEquals("", uc.getVarDeviceId());
		assertEquals("PbUpdateUserCheckCMD小明a13800000000aimei-1a1a12", check.getCacheName());
	}

	@Test
	public void shopListSendsCatalogMinusOneAsZero() throws Exception {
		ViewBean shops = bean(PBCMD.PbEnterpShopListCMD);
		// With no catalog set and no arguments, the catalog id is sent as 0, the enterprise id
		// comes from the config, and optional fields such as the radius stay unset.
		PbEnterpShopListCS all = PbEnterpShopListCS.parseFrom(ParametersFactroy.factroy(context, shops, null));
		assertEquals(0, all.getCateId());
		assertEquals(5, all.getIntEnterpId());
		assertFalse(all.hasVarRadius());

		shops.setCatelogID(4);
		PbEnterpShopListCS near = PbEnterpShopListCS.parseFrom(ParametersFactroy.factroy(context, shops,
				new String[] { "2000", "116.4", "39.9", "", "咖啡", "北京", "t1" }));
		assertEquals(4, near.getCateId());
		assertEquals("116.4", near.getVarLongitude());
		assertEquals("2000", near.getVarRadius());
		assertFalse(near.hasIntContentId());
		assertEquals("咖啡", near.getVarKeyWord());

		ViewBean filter = bean(PBCMD.PBShopFilterOptionsCMD);
		PbShopFilterOptionCS options = PbShopFilterOptionCS.parseFrom(ParametersFactroy.factroy(context, filter, null));
		// The filter-options request sends the default catalog id -1 as it is, unlike the shop
		// list.
		assertEquals(-1, options.getCateId());
	}

	@Test
	public void searchRequests() throws Exception {
		ViewBean search = bean(PBCMD.PBContentSearchCMD);
		PBContentSearchCS fields = PBContentSearchCS.parseFrom(ParametersFactroy.factroy(context, search,
				new String[] { "3", "1", "红色", "5", "2", "大", "鞋" }));
		assertEquals("鞋", fields.getVarKeyWord());
		assertEquals(2, fields.getPbSearchFieldList().getPbSearchFieldCount());
		assertEquals(5, fields.getPbSearchFieldList().getPbSearchField(1).getPbSearchFieldBasic().getIntAttrId());
		assertEquals("大", fields.getPbSearchFieldList().getPbSearchField(1).getVarAttrValue());

		PBContentSearchCS paged = PBContentSearchCS.parseFrom(ParametersFactroy.factorySearch(context, search,
				new String[] { "", "2", "desc", "price" }));
		assertFalse(paged.hasVarKeyWord());
		assertEquals(2, paged.getPageNo());
		assertEquals("price", paged.getSortBy());
		assertTrue(paged.hasSortOrder());

		// factorySearch gives null for a command that is not a search.
		assertNull(ParametersFactroy.factorySearch(context, bean(PBCMD.PbAppCMD), new String[0]));
	}
}
