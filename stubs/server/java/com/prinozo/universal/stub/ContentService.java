/*
 * Part of the stub server (see StubServer): answers the content server's protobuf commands,
 * each computed from the request and the server's data and store. Replies are gzip-packed.
 */
package com.prinozo.universal.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.Message;
import com.prinozo.universal.pb.PbUniversal.*;
import com.prinozo.universal.pb.PbUniversalBasic.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

class ContentService {
	private static final int PAGE_SIZE = 10;
	/** The content search's page: a shorter one tells the app that the results have run out. */
	private static final int SEARCH_PAGE_SIZE = 12;
	private final StubServer server;
	private final JSONObject data;

	ContentService(StubServer server) {
		this.server = server;
		this.data = server.getData();
	}

	byte[] answer(int cmd, byte[] request) throws IOException {
		PBCMD command = PBCMD.forNumber(cmd);
		if (command == null) {
			return null;
		}
		Message reply = answer(command, request);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream zip = new GZIPOutputStream(out);
		reply.writeTo(zip);
		zip.close();
		return out.toByteArray();
	}

	private Message answer(PBCMD command, byte[] request) throws IOException {
		switch (command) {
		case PbAppCMD: {
			PbAppSC.Builder sc = PbAppSC.newBuilder();
			for (JSONObject module : objects(data.getJSONArray("modules"))) {
				sc.addPbAppModule(PbAppModule.newBuilder().setVarModuleName(module.getString("name"))
						.setVarIconUrl(server.absolute(module.getString("icon"))).setIntPageId(module.getIntValue("pageId"))
						.setIsMore(module.getBooleanValue("more")));
			}
			return sc.build();
		}
		case PbAppUpdateCMD: {
			PbAppUpdateCS cs = PbAppUpdateCS.parseFrom(request);
			JSONObject app = data.getJSONObject("app");
			double version = app.getDoubleValue("version");
			PbAppUpdate.Builder update = PbAppUpdate.newBuilder().setDobAppVersion(version)
					.setIntLoadingState(1).setVarLoadingUrl(server.absolute(app.getString("loadingUrl")));
			PbAppUpdateSC.Builder sc = PbAppUpdateSC.newBuilder();
			if (version > cs.getDobAppUpdateVersion()) {
				update.setIntUpdateState(app.getIntValue("updateState"))
						.setVarAppDownloadUrl(server.absolute(app.getString("downloadUrl")));
				sc.setVarAppUpdateMsg(app.getString("updateMsg"));
			}
			return sc.setPbAppUpdate(update).build();
		}
		case PbAppPageCatelogCMD: {
			PbAppPageCatelogCS cs = PbAppPageCatelogCS.parseFrom(request);
			JSONObject page = byId(data.getJSONArray("pages"), cs.getIntPageId());
			if (page == null) {
				return PbAppPageCatelogSC.newBuilder().setExeResult(PBEXERESULT.EXE_NOT_FOUND).build();
			}
			PbPageViewList.Builder views = PbPageViewList.newBuilder();
			for (JSONObject view : objects(page.getJSONArray("views"))) {
				views.addPbPageView(pageView(view));
			}
			return PbAppPageCatelogSC.newBuilder().setPbAppPage(PbAppPage.newBuilder().setIntPageId(page.getIntValue("id"))
					.setVarPageName(page.getString("name")).setPbPageViewList(views)).build();
		}
		case PbAppPageContentCMD: {
			PbAppPageContentCS cs = PbAppPageContentCS.parseFrom(request);
			JSONObject catalog = byId(data.getJSONArray("catalogs"), cs.getIntCatelogId());
			List<JSONObject> contents = contentsOf(cs.getIntCatelogId());
			return PbAppPageContentSC.newBuilder().setPbAppPageContentList(contents(contents, 1))
					.setVarCatelogName(catalog == null ? "" : catalog.getString("title"))
					.setIntPageNum((contents.size() + PAGE_SIZE - 1) / PAGE_SIZE).build();
		}
		case PbAppContentCMD: {
			PbAppContentCS cs = PbAppContentCS.parseFrom(request);
			JSONObject content = byId(data.getJSONArray("contents"), cs.getIntContentId());
			if (content == null) {
				return PbAppContentSC.newBuilder().setExeResult(PBEXERESULT.EXE_NOT_FOUND).build();
			}
			PbContentAttributeValueList.Builder attributes = PbContentAttributeValueList.newBuilder();
			for (JSONObject attribute : objects(content.getJSONArray("attributes"))) {
				attributes.addPbContentAttributeValueList(PbContentAttributeValue.newBuilder()
						.setIntAttrType(attribute.getIntValue("type")).setVarAttriValue(server.absolute(attribute.getString("value"))));
			}
			return PbAppContentSC.newBuilder().setPbAppContent(PbAppContent.newBuilder().setIntContentId(content.getIntValue("id"))
					.setVarContentTitle(content.getString("title")).setVarContentDescribe(content.getString("describe"))
					.setPbContentImgList(images(content)).setPbContentAttributeValueList(attributes)).build();
		}
		case PbFeedbackListCMD: {
			PbFeedbackListCS cs = PbFeedbackListCS.parseFrom(request);
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject feedback : objects(data.getJSONArray("feedbacks"))) {
				if (feedback.getIntValue("userId") == cs.getIntUserId()) {
					mine.add(feedback);
				}
			}
			PbFeedbackList.Builder list = PbFeedbackList.newBuilder();
			for (JSONObject feedback : page(mine, cs.getIntPageNum(), PAGE_SIZE)) {
				PbFeedback.Builder item = PbFeedback.newBuilder().setIntUserId(cs.getIntUserId())
						.setVarFeedbackContent(feedback.getString("content"));
				for (Object reply : feedback.getJSONArray("replies")) {
					item.addVarReplyContent(reply.toString());
				}
				list.addPbFeedbackList(item);
			}
			return PbFeedbackListSC.newBuilder().setPbFeedbackList(list)
					.setIntPageNum((mine.size() + PAGE_SIZE - 1) / PAGE_SIZE).build();
		}
		case PbAddFeedbackCMD: {
			PbFeedback feedback = PbAddFeedbackCS.parseFrom(request).getPbFeedback();
			if (feedback.getVarFeedbackContent().trim().isEmpty()) {
				return PbAddFeedbackSC.newBuilder().setExeResult(PBEXERESULT.EXE_BAD_PARAM).build();
			}
			JSONObject stored = new JSONObject();
			stored.put("userId", feedback.getIntUserId());
			stored.put("content", feedback.getVarFeedbackContent());
			stored.put("replies", new JSONArray());
			store("feedbacks", stored);
			return PbAddFeedbackSC.newBuilder().build();
		}
		case PbAddFavoritesCMD: {
			PbFavorites favorite = PbAddFavoritesCS.parseFrom(request).getPbFavorites();
			return PbAddFavoritesSC.newBuilder().setExeResult(storeAction("ACTIVITIES_FAV", favorite.getIntUserId(),
					favorite.getIntContentId())).build();
		}
		case PbJoinActiveCMD: {
			PbJoinActiveCS cs = PbJoinActiveCS.parseFrom(request);
			return PbJoinActiveSC.newBuilder().setExeResult(storeAction("ACTIVITIES_JOIN", cs.getIntUserId(), cs.getIntContentId())).build();
		}
		case PbAddCommentCMD: {
			PbComment comment = PbAddCommentCS.parseFrom(request).getPbComment();
			if (comment.getVarCommentContent().trim().isEmpty()) {
				return PbAddCommentSC.newBuilder().setExeResult(PBEXERESULT.EXE_BAD_PARAM).build();
			}
			JSONObject stored = new JSONObject();
			stored.put("userId", comment.getIntUserId());
			stored.put("targetId", comment.getIntContentId());
			stored.put("content", comment.getVarCommentContent());
			store("comments", stored);
			return PbAddCommentSC.newBuilder().build();
		}
		case PbOrderCMD: {
			for (PbOrder order : PbOrderCS.parseFrom(request).getPbOrderList().getPbOrderList()) {
				PBEXERESULT result = storeAction("EC_ORDER_ADD", order.getIntUserId(), order.getIntConentId());
				if (result != PBEXERESULT.EXE_SUCCESS) {
					return PbOrderSC.newBuilder().setExeResult(result).build();
				}
			}
			return PbOrderSC.newBuilder().build();
		}
		case PbEnterpShopListCMD: {
			PbEnterpShopList found = shops(PbEnterpShopListCS.parseFrom(request));
			return PbEnterpShopListSC.newBuilder().setPbEnterpShopList(found)
					.setExeResult(found.getPbEnterpShopListCount() == 0 ? PBEXERESULT.EXE_NOT_FOUND : PBEXERESULT.EXE_SUCCESS).build();
		}
		case PBShopFilterOptionsCMD: {
			PbShopFilterOptionCS cs = PbShopFilterOptionCS.parseFrom(request);
			JSONArray tags = data.getJSONObject("shopTags").getJSONArray(String.valueOf(cs.getCateId()));
			JSONObject datas = new JSONObject();
			datas.put("tags", tags == null ? new JSONArray() : tags);
			return PbShopFilterOptionSC.newBuilder().setVarDatas(datas.toJSONString()).build();
		}
		case PbMoreContentListCMD: {
			PbMoreContentListCS cs = PbMoreContentListCS.parseFrom(request);
			JSONObject more = byId(data.getJSONArray("morePages"), cs.getIntPageId());
			if (more == null) {
				return PbMoreContentListSC.newBuilder().setExeResult(PBEXERESULT.EXE_NOT_FOUND).build();
			}
			return PbMoreContentListSC.newBuilder().setIntModuleStyleId(more.getIntValue("style"))
					.setPbMoreContentList(moreItems(more.getJSONArray("items"))).build();
		}
		case PbUpdateUserCheckCMD: {
			PbUpdateUserCheckCS cs = PbUpdateUserCheckCS.parseFrom(request);
			for (JSONObject user : objects(data.getJSONArray("users"))) {
				if (user.getString("name").equals(cs.getVarUserName()) && user.getString("phone").equals(cs.getVarUserPhonenum())) {
					return PbUpdateUserCheckSC.newBuilder().setIntUserId(user.getIntValue("id"))
							.setVarAccessToken(token(user)).build();
				}
			}
			return PbUpdateUserCheckSC.newBuilder().setExeResult(PBEXERESULT.EXE_REFUSED).build();
		}
		case PbViewCatelogPageCMD: {
			PbViewCatelogPageCS cs = PbViewCatelogPageCS.parseFrom(request);
			JSONObject view = view(cs.getIntViewId());
			List<JSONObject> catalogs = view == null ? new ArrayList<JSONObject>() : catalogs(view);
			return PbViewCatelogPageSC.newBuilder().setPbPageViewCatelogList(
					catelogList(page(catalogs, cs.getIntPageNum(), pageSize(view)))).build();
		}
		case PbViewContentPageCMD: {
			PbViewContentPageCS cs = PbViewContentPageCS.parseFrom(request);
			JSONObject view = view(cs.getIntViewId());
			return PbViewContentPageSC.newBuilder().setPbAppPageContentList(contents(view == null ? new ArrayList<JSONObject>()
					: contentsOf(view.getIntValue("catalog")), cs.getIntPageNum(), pageSize(view))).build();
		}
		case PbPageContentPageCMD: {
			PbPageContentPageCS cs = PbPageContentPageCS.parseFrom(request);
			JSONObject view = view(cs.getIntViewId());
			int catalog = cs.getIntCatelogId() != -1 || view == null ? cs.getIntCatelogId() : view.getIntValue("catalog");
			return PbPageContentPageSC.newBuilder().setPbAppPageContentList(contents(contentsOf(catalog), cs.getIntPageNum(),
					pageSize(view))).build();
		}
		case PBContentSearchCMD: {
			PbAppPageContentList found = search(PBContentSearchCS.parseFrom(request));
			return PBContentSearchSC.newBuilder().setPbAppPageContentList(found).build();
		}
		case PBHouseContentDetailCMD: {
			PBHouseContentDetailCS cs = PBHouseContentDetailCS.parseFrom(request);
			JSONObject content = byId(data.getJSONArray("contents"), cs.getIntContentId());
			if (content == null) {
				return PBHouseContentDetailSC.newBuilder().setExeResult(PBEXERESULT.EXE_NOT_FOUND).build();
			}
			PbEnterpShopList.Builder shops = PbEnterpShopList.newBuilder();
			for (JSONObject shop : objects(data.getJSONArray("shops"))) {
				shops.addPbEnterpShopList(shop(shop, -1));
			}
			return PBHouseContentDetailSC.newBuilder().setPbContentImgList(images(content))
					.setVarDetailUrl(server.absolute(content.getString("detailUrl"))).setPbEnterpShopList(shops)
					.setVarPhoneNum(content.getString("phone") == null ? "" : content.getString("phone")).build();
		}
		case PBContentSearchField: {
			PbForSearchFieldList.Builder fields = PbForSearchFieldList.newBuilder();
			for (JSONObject field : objects(data.getJSONArray("searchFields"))) {
				PbSelectOptionList.Builder options = PbSelectOptionList.newBuilder();
				for (JSONObject option : objects(field.getJSONArray("options"))) {
					options.addPbSelectOption(PbSelectOption.newBuilder().setOptionKey(option.getIntValue("key"))
							.setOptionValue(option.getString("value")));
				}
				fields.addPbForSearchField(PbForSearchField.newBuilder().setVarAttrName(field.getString("name"))
						.setPbSearchFieldBasic(PbSearchFieldBasic.newBuilder().setIntAttrId(field.getIntValue("id"))
								.setIntAttrType(field.getIntValue("type"))).setPbSelectOptionList(options));
			}
			return PBContentSearchFieldSC.newBuilder().setPbForSearchFieldList(fields).build();
		}
		default:
			return null;
		}
	}

	/** The token a user gets at login, made from the user's own data. */
	static String token(JSONObject user) {
		return "tk" + user.getIntValue("id") + "x" + Integer.toHexString((user.getString("name") + user.getString("phone")).hashCode());
	}

	private PbPageView pageView(JSONObject view) {
		PbPageView.Builder pbView = PbPageView.newBuilder().setIntViewId(view.getIntValue("id"))
				.setVarViewName(view.getString("name")).setIntModuleStyleId(view.getIntValue("style"))
				.setVarViewConfig(view.getString("config")).setIntDataType(view.getIntValue("dataType"));
		switch (view.getIntValue("dataType")) {
		case 0:
			pbView.setPbPageViewCatelogList(catelogList(catalogs(view))).setIntPageNum(1);
			break;
		case 1: {
			List<JSONObject> contents = contentsOf(view.getIntValue("catalog"));
			pbView.setPbAppPageContentList(contents(contents, 1, pageSize(view)))
					.setIntPageNum((contents.size() + pageSize(view) - 1) / pageSize(view));
			break;
		}
		case 2:
			pbView.setPbMoreContentList(moreItems(view.getJSONArray("items"))).setIntPageNum(1);
			break;
		default:
			pbView.setIntProductCateId(view.getIntValue("productCate"));
		}
		return pbView.build();
	}

	private JSONObject view(int viewId) {
		for (JSONObject page : objects(data.getJSONArray("pages"))) {
			JSONObject view = byId(page.getJSONArray("views"), viewId);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private static int pageSize(JSONObject view) {
		return view == null || !view.containsKey("pageSize") ? PAGE_SIZE : view.getIntValue("pageSize");
	}

	private List<JSONObject> catalogs(JSONObject view) {
		List<JSONObject> catalogs = new ArrayList<>();
		for (Object id : view.getJSONArray("catalogs")) {
			catalogs.add(byId(data.getJSONArray("catalogs"), ((Number) id).intValue()));
		}
		return catalogs;
	}

	private PbPageViewCatelogList catelogList(List<JSONObject> catalogs) {
		PbPageViewCatelogList.Builder list = PbPageViewCatelogList.newBuilder();
		for (JSONObject catalog : catalogs) {
			list.addPbPageViewCatelog(PbPageViewCatelog.newBuilder().setPbItem(item(catalog)));
		}
		return list.build();
	}

	private List<JSONObject> contentsOf(int catalog) {
		List<JSONObject> contents = new ArrayList<>();
		for (JSONObject content : objects(data.getJSONArray("contents"))) {
			if (content.getIntValue("catalog") == catalog) {
				contents.add(content);
			}
		}
		return contents;
	}

	private PbAppPageContentList contents(List<JSONObject> contents, int pageNum) {
		return contents(contents, pageNum, PAGE_SIZE);
	}

	private PbAppPageContentList contents(List<JSONObject> contents, int pageNum, int pageSize) {
		PbAppPageContentList.Builder list = PbAppPageContentList.newBuilder();
		for (JSONObject content : page(contents, pageNum, pageSize)) {
			list.addPbAppPageContent(PbAppPageContent.newBuilder().setIntCateId(content.getIntValue("catalog"))
					.setPbItem(item(content)));
		}
		return list.build();
	}

	private PbMoreContentList moreItems(JSONArray ids) {
		PbMoreContentList.Builder list = PbMoreContentList.newBuilder();
		for (Object id : ids) {
			JSONObject more = byId(data.getJSONArray("moreItems"), ((Number) id).intValue());
			list.addPbMoreContentList(PbMoreContent.newBuilder().setIntMoreContentId(more.getIntValue("id")).setPbItem(item(more)));
		}
		return list.build();
	}

	private PbItem item(JSONObject item) {
		PbItem.Builder builder = PbItem.newBuilder().setIntId(item.getIntValue("id")).setVarTitle(item.getString("title"))
				.setVarImgUrl(server.absolute(item.getString("image")))
				.setVarDescribe(item.getString("describe") == null ? "" : item.getString("describe"))
				.setIntActionType(item.getIntValue("action")).setIntNextPageId(item.getIntValue("nextPageId"))
				.setIntNextPageType(item.getIntValue("nextPageType")).setIntCateType(item.getIntValue("cateType"))
				.setIntDetailPageType(item.getIntValue("detailType")).setVarDetailPageUrl(server.absolute(item.getString("detailUrl")))
				.setVarMsg(item.getString("msg") == null ? "" : item.getString("msg"));
		if (item.containsKey("add")) {
			for (Object id : item.getJSONArray("add")) {
				builder.addIntAddAttributeId(((Number) id).intValue());
			}
		}
		return builder.build();
	}

	private PbContentImgList images(JSONObject content) {
		PbContentImgList.Builder list = PbContentImgList.newBuilder();
		if (content.containsKey("images")) {
			for (Object url : content.getJSONArray("images")) {
				list.addPbContentImgList(PbContentImg.newBuilder().setVarImgUrl(server.absolute(url.toString())));
			}
		}
		return list.build();
	}

	private PbAppPageContentList search(PBContentSearchCS cs) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject content : objects(data.getJSONArray("contents"))) {
			String text = content.getString("title") + " " + content.getString("describe");
			boolean match = !cs.hasVarKeyWord() || text.contains(cs.getVarKeyWord());
			for (PbSearchField field : cs.getPbSearchFieldList().getPbSearchFieldList()) {
				String chosen = optionValue(field.getPbSearchFieldBasic().getIntAttrId(), field.getVarAttrValue());
				boolean has = chosen == null;
				for (JSONObject attribute : objects(content.getJSONArray("attributes"))) {
					has |= attribute.getIntValue("id") == field.getPbSearchFieldBasic().getIntAttrId()
							&& attribute.getString("value").equals(chosen);
				}
				match &= has;
			}
			if (match) {
				found.add(content);
			}
		}
		Comparator<JSONObject> order = "title".equals(cs.getSortBy())
				? Comparator.comparing((JSONObject c) -> c.getString("title")) : Comparator.comparing((JSONObject c) -> c.getIntValue("id"));
		found.sort("desc".equalsIgnoreCase(cs.getSortOrder()) ? order.reversed() : order);
		return contents(found, cs.hasPageNo() ? cs.getPageNo() : 1, SEARCH_PAGE_SIZE);
	}

	/** The text of the option with this key ("-1": none chosen, null) of a search field. */
	private String optionValue(int attrId, String key) {
		if ("-1".equals(key)) {
			return null;
		}
		JSONObject field = byId(data.getJSONArray("searchFields"), attrId);
		for (JSONObject option : objects(field == null ? null : field.getJSONArray("options"))) {
			if (option.getString("key").equals(key)) {
				return option.getString("value");
			}
		}
		return key;
	}

	private PbEnterpShopList shops(PbEnterpShopListCS cs) {
		boolean near = cs.hasVarLatitude() && !cs.getVarLatitude().isEmpty() && cs.hasVarLongitude() && !cs.getVarLongitude().isEmpty();
		List<JSONObject> found = new ArrayList<>();
		List<Double> distances = new ArrayList<>();
		for (JSONObject shop : objects(data.getJSONArray("shops"))) {
			double distance = near ? distance(Double.parseDouble(cs.getVarLatitude()), Double.parseDouble(cs.getVarLongitude()),
					shop.getDoubleValue("lat"), shop.getDoubleValue("lng")) : -1;
			boolean match = shop.getIntValue("enterprise") == cs.getIntEnterpId()
					&& (cs.getCateId() == 0 || shop.getIntValue("cate") == cs.getCateId())
					&& (!cs.hasVarKeyWord() || (shop.getString("name") + shop.getString("address")).contains(cs.getVarKeyWord()))
					&& (!cs.hasVarTag() || cs.getVarTag().isEmpty() || shop.getJSONArray("tags").contains(cs.getVarTag()))
					&& (!cs.hasVarRegion() || regionMatches(shop.getString("region"), cs.getVarRegion()))
					&& (!near || !cs.hasVarRadius() || cs.getVarRadius().isEmpty() || distance <= Double.parseDouble(cs.getVarRadius()));
			if (match) {
				int at = 0;
				while (at < distances.size() && distances.get(at) <= distance) {
					at++;
				}
				found.add(at, shop);
				distances.add(at, distance);
			}
		}
		PbEnterpShopList.Builder list = PbEnterpShopList.newBuilder();
		for (int i = 0; i < found.size(); i++) {
			list.addPbEnterpShopList(shop(found.get(i), distances.get(i)));
		}
		return list.build();
	}

	/** Each part of the asked region ("省#市#县", with -1 for any) must match the shop's. */
	private static boolean regionMatches(String shopRegion, String region) {
		String[] asked = region.split("#");
		String[] has = shopRegion.split(" ");
		for (int i = 0; i < asked.length; i++) {
			if (!asked[i].isEmpty() && !asked[i].equals("-1") && (i >= has.length || !has[i].equals(asked[i]))) {
				return false;
			}
		}
		return true;
	}

	private PbEnterpShop shop(JSONObject shop, double distance) {
		JSONObject statistic = new JSONObject();
		statistic.put("commentNum", shop.getIntValue("comments"));
		statistic.put("loveNum", shop.getIntValue("likes"));
		return PbEnterpShop.newBuilder().setVarShopName(shop.getString("name")).setVarShopAddress(shop.getString("address"))
				.setVarShopLatitude(shop.getString("lat")).setVarShopLongitude(shop.getString("lng"))
				.setVarIconUrl(server.absolute(shop.getString("icon"))).setVarBusinessArea(shop.getString("area"))
				.setVarDistance(distance < 0 ? "" : Math.round(distance) + "米").setVarStatisticData(statistic.toJSONString())
				.setVarShopPhone(shop.getString("phone")).setVarShopDescribe(shop.getString("describe")).build();
	}

	/** Metres between two points on the earth. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Keeps a user's action on a content among the actions that the REST API lists too. */
	private PBEXERESULT storeAction(String actionType, int userId, int contentId) {
		JSONObject content = byId(data.getJSONArray("contents"), contentId);
		if (content == null) {
			return PBEXERESULT.EXE_NOT_FOUND;
		}
		JSONObject stored = new JSONObject();
		stored.put("userId", String.valueOf(userId));
		stored.put("targetId", String.valueOf(400000000000L + contentId));
		stored.put("actionType", actionType);
		stored.put("title", content.getString("title"));
		store("actions", stored);
		return PBEXERESULT.EXE_SUCCESS;
	}

	void store(String kind, JSONObject item) {
		if (!data.containsKey(kind)) {
			data.put(kind, new JSONArray());
		}
		data.getJSONArray(kind).add(item);
	}

	static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				list.add(array.getJSONObject(i));
			}
		}
		return list;
	}

	static JSONObject byId(JSONArray array, int id) {
		for (JSONObject item : objects(array)) {
			if (item.getIntValue("id") == id) {
				return item;
			}
		}
		return null;
	}

	/** Page pageNum (from 1) of size pageSize. */
	static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
		int from = Math.max(pageNum - 1, 0) * pageSize;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(from + pageSize, list.size()));
	}
}
