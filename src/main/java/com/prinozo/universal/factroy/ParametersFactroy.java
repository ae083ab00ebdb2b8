/*
 * Builds the serialized protobuf body for one server request and returns it as bytes, choosing the
 * message type from the bean's request data style. Each message is filled from the AppConfiger
 * singleton (app id, version, enterprise id), the UserBean singleton (token, user id, user name),
 * fields of the ViewBean, and positional strings in params whose meaning differs per command. For
 * most commands the method also writes a cache name into the ViewBean as a side effect: the
 * command name followed by the request's key values joined with mDivideName. Callers that key a
 * cache on that name must read it from the bean after calling. factorySearch is a separate path
 * for paged, sorted content search.
 */
package com.prinozo.universal.factroy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PBContentSearchCS;
import com.prinozo.universal.pb.PbUniversal.PBContentSearchFieldCS;
import com.prinozo.universal.pb.PbUniversal.PBHouseContentDetailCS;
import com.prinozo.universal.pb.PbUniversal.PBOSTYPE;
import com.prinozo.universal.pb.PbUniversal.PbAddCommentCS;
import com.prinozo.universal.pb.PbUniversal.PbAddFavoritesCS;
import com.prinozo.universal.pb.PbUniversal.PbAddFeedbackCS;
import com.prinozo.universal.pb.PbUniversal.PbAppCS;
import com.prinozo.universal.pb.PbUniversal.PbAppContentCS;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogCS;
import com.prinozo.universal.pb.PbUniversal.PbAppPageContentCS;
import com.prinozo.universal.pb.PbUniversal.PbAppUpdateCS;
import com.prinozo.universal.pb.PbUniversal.PbEnterpShopListCS;
import com.prinozo.universal.pb.PbUniversal.PbFeedbackListCS;
import com.prinozo.universal.pb.PbUniversal.PbJoinActiveCS;
import com.prinozo.universal.pb.PbUniversal.PbMoreContentListCS;
import com.prinozo.universal.pb.PbUniversal.PbOrderCS;
import com.prinozo.universal.pb.PbUniversal.PbPageContentPageCS;
import com.prinozo.universal.pb.PbUniversal.PbShopFilterOptionCS;
import com.prinozo.universal.pb.PbUniversal.PbUpdateUserCheckCS;
import com.prinozo.universal.pb.PbUniversal.PbViewCatelogPageCS;
import com.prinozo.universal.pb.PbUniversal.PbViewContentPageCS;
import com.prinozo.universal.pb.PbUniversalBasic.PbComment;
import com.prinozo.universal.pb.PbUniversalBasic.PbFavorites;
import com.prinozo.universal.pb.PbUniversalBasic.PbFeedback;
import com.prinozo.universal.pb.PbUniversalBasic.PbOrder;
import com.prinozo.universal.pb.PbUniversalBasic.PbOrderList;
import com.prinozo.universal.pb.PbUniversalBasic.PbSearchField;
import com.prinozo.universal.pb.PbUniversalBasic.PbSearchFieldBasic;
import com.prinozo.universal.pb.PbUniversalBasic.PbSearchFieldList;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.util.Utils.DevUtil;

/**
 * 请求参数工厂类
 * 
 */
public class ParametersFactroy {

	/**
	 * Separator written between the values of every cache name below, so that neighbouring numbers
	 * stay apart: page 12 and user 3 give "12a3" rather than "123". It is static and not final, so
	 * changing it changes every key built afterwards.
	 */
	private static String mDivideName = "a";

	/**
	 * Commands that reach the default branch return null. Commands with no setCacheName call leave
	 * the bean's previous cache name in place.
	 */
	public static byte[] factroy(Context context, ViewBean mViewBean,
			String[] params) {
		byte[] buffer = null;
		// The cases without braces (filter options, content search, house detail, search field)
		// declare their locals in the shared switch scope. A local added in any case must
		// therefore not reuse those names.
		switch (PBCMD.valueOf(mViewBean.getRequestDataStyle())) {
		case PbAppCMD:
			{
				PbAppCS.Builder pbAppCS_Builder = PbAppCS.newBuilder();
				pbAppCS_Builder.setIntAppId(AppConfiger.getAppConfiger()
						.getAPP_ID());
				PbAppCS pbAppCS = pbAppCS_Builder.build();
				buffer = pbAppCS.toByteArray();
				// The key depends only on the app id. For example, app id 5 gives "PbAppCMD5".
				mViewBean.setCacheName("PbAppCMD"
						+ AppConfiger.getAppConfiger().getAPP_ID());
			}
			break;

		case PbAppUpdateCMD:
			{
				PbAppUpdateCS.Builder pbAppUpdate_Builder = PbAppUpdateCS
						.newBuilder();
				pbAppUpdate_Builder.setIntAppId(AppConfiger.getAppConfiger()
						.getAPP_ID());
				pbAppUpdate_Builder.setDobAppUpdateVersion(AppConfiger
						.getAppConfiger().getAPP_VERSION());
				pbAppUpdate_Builder.setOsType(PBOSTYPE.ANDROID);
				PbAppUpdateCS pbAppUpdateCS = pbAppUpdate_Builder.build();
				// No cache name is set for this command, so the bean keeps whatever name it held
				// before.
				buffer = pbAppUpdateCS.toByteArray();
			}
			break;

		case PbAppPageCatelogCMD:
			{
				PbAppPageCatelogCS.Builder pbAppPageCatelogCS_Builder = PbAppPageCatelogCS
						.newBuilder();
				pbAppPageCatelogCS_Builder.setIntAppId(AppConfiger
						.getAppConfiger().getAPP_ID());
				// The bean's next-page value is sent as the page id, not as a page number.
				pbAppPageCatelogCS_Builder.setIntPageId(mViewBean.getNextPage());
				pbAppPageCatelogCS_Builder.setAccessTokenValue(UserBean
						.getInstance().getMyToken());

				PbAppPageCatelogCS pbAppPageCatelogCS = pbAppPageCatelogCS_Builder
						.build();
				buffer = pbAppPageCatelogCS.toByteArray();
				// The token is sent, and the key ends with the user id, so cached pages are not
				// shared across users. For example, app 5, page 2 and user 7 give
				// "PbAppPageCatelogCMD5a2a7".
				mViewBean.setCacheName("PbAppPageCatelogCMD"
						+ AppConfiger.getAppConfiger().getAPP_ID() + mDivideName
						+ mViewBean.getNextPage() + mDivideName
						+ UserBean.getInstance().getUserId());
			}
			break;
		case PbAppPageContentCMD:
			{
				PbAppPageContentCS.Builder pbAppPageContentCS_Builder = PbAppPageContentCS
						.newBuilder();
				pbAppPageContentCS_Builder.setIntAppId(AppConfiger
						.getAppConfiger().getAPP_ID());
				pbAppPageContentCS_Builder.setIntPageId(mViewBean.getNextPage());
				pbAppPageContentCS_Builder.setIntCatelogId(mViewBean
						.getCatelogID());
				pbAppPageContentCS_Builder.setAccessTokenValue(UserBean
						.getInstance().getMyToken());

				PbAppPageContentCS pbAppPageContentCS = pbAppPageContentCS_Builder
						.build();
				buffer = pbAppPageContentCS.toByteArray();
				// Same layout as the catalog-page key, with the catalog id placed between the page
				// and the user id.
				mViewBean.setCacheName("PbAppPageContentCMD"
						+ AppConfiger.getAppConfiger().getAPP_ID() + mDivideName
						+ mViewBean.getNextPage() + mDivideName
						+ mViewBean.getCatelogID() + mDivideName
						+ UserBean.getInstance().getUserId());
			}
			break;
		case PbAppContentCMD:
			{
				PbAppContentCS.Builder pbAppContentCS_Builder = PbAppContentCS
						.newBuilder();
				// The bean's view id is what gets sent as the content id.
				pbAppContentCS_Builder.setIntContentId(mViewBean.getViewId());
				pbAppContentCS_Builder.setIntAppId(AppConfiger.getAppConfiger()
						.getAPP_ID());
				PbAppContentCS pbAppContentCS = pbAppContentCS_Builder.build();
				buffer = pbAppContentCS.toByteArray();
				mViewBean
						.setCacheName("PbAppContentCMD"
								+ AppConfiger.getAppConfiger().getAPP_ID()
								+ mDivideName + mViewBean.getViewId());
			}
			break;

		case PbFeedbackListCMD:
			{
				PbFeedbackListCS.Builder pbFeedbackListCS_Builder = PbFeedbackListCS
						.newBuilder();
				pbFeedbackListCS_Builder.setIntAppId(AppConfiger
						.getAppConfiger().getAPP_ID());
				pbFeedbackListCS_Builder.setIntUserId(UserBean.getInstance()
						.getUserId());
				// The page number comes from getPageNum, while the page-catalog requests above use
				// getNextPage. No cache name is set for the feedback list or for adding feedback.
				pbFeedbackListCS_Builder.setIntPageNum(mViewBean.getPageNum());
				PbFeedbackListCS pbFeedbackListCS = pbFeedbackListCS_Builder
						.build();
				buffer = pbFeedbackListCS.toByteArray();
			}
			break;

		case PbAddFeedbackCMD:
			{
				PbAddFeedbackCS.Builder pbAddFeedbackCS_Builder = PbAddFeedbackCS
						.newBuilder();
				PbFeedback.Builder pbFeedback_Builder = PbFeedback.newBuilder();
				pbFeedback_Builder.setIntAppId(AppConfiger.getAppConfiger()
						.getAPP_ID());
				pbFeedback_Builder.setIntUserId(UserBean.getInstance()
						.getUserId());
				pbFeedback_Builder.setVarUserName(UserBean.getInstance()
						.getUserName());
				// params[0] is the feedback text, so params must hold at least one entry. The
				// user's id and name come from UserBean, not from params.
				pbFeedback_Builder.setVarFeedbackContent(params[0]);
				pbAddFeedbackCS_Builder.setPbFeedback(pbFeedback_Builder);
				PbAddFeedbackCS pbAddFeedbackCS = pbAddFeedbackCS_Builder
						.build();
				buffer = pbAddFeedbackCS.toByteArray();
			}
			break;

		case PbAddFavoritesCMD:
			{
				PbAddFavoritesCS.Builder pbAddFavoritesCs_Builder = PbAddFavoritesCS
						.newBuilder();
				PbFavorites.Builder pbFavoritesBuilder = PbFavorites
						.newBuilder();
				// Five entries are read, each parsed as an int: favorites id, user id, app id,
				// content id, type. A non-numeric entry throws NumberFormatException before the
				// message is built. Unlike most commands, the user and app ids here come from
				// params.
				pbFavoritesBuilder.setIntFavoritesId(Integer
						.parseInt(params[0]));
				pbFavoritesBuilder.setIntUserId(Integer.parseInt(params[1]));
				pbFavoritesBuilder.setIntAppId(Integer.parseInt(params[2]));
				pbFavoritesBuilder.setIntContentId(Integer.parseInt(params[3]));
				pbFavoritesBuilder.setIntType(Integer.parseInt(params[4]));

				pbAddFavoritesCs_Builder.setPbFavorites(pbFavoritesBuilder);
				PbAddFavoritesCS pbAddFavoritesCs = pbAddFavoritesCs_Builder
						.build();
				buffer = pbAddFavoritesCs.toByteArray();

				// The key re-parses the same five values, so "007" becomes 7. For example, params
				// {1,7,5,30,2} give "PbAddFavoritesCMD1a7a5a30a2".
				mViewBean
						.setCacheName("PbAddFavoritesCMD"
								+ Integer.parseInt(params[0]) + mDivideName
								+ Integer.parseInt(params[1]) + mDivideName
								+ Integer.parseInt(params[2]) + mDivideName
								+ Integer.parseInt(params[3]) + mDivideName
								+ Integer.parseInt(params[4]));
			}
			break;

		case PbAddCommentCMD:
			{
				PbAddCommentCS.Builder pbAddCommentCs_Builder = PbAddCommentCS
						.newBuilder();
				PbComment.Builder pbCommentBuilder = PbComment.newBuilder();
				// Three entries: numeric user id, numeric content id, and the comment text. The
				// text is copied unparsed both into the message and onto the end of the key.
				pbCommentBuilder.setIntUserId(Integer.parseInt(params[0]));
				pbCommentBuilder.setIntContentId(Integer.parseInt(params[1]));
				pbCommentBuilder.setVarCommentContent(params[2]);

				PbComment pbComment = pbCommentBuilder.build();
				pbAddCommentCs_Builder.setPbComment(pbComment);

				PbAddCommentCS pbAddCommentCs = pbAddCommentCs_Builder.build();
				buffer = pbAddCommentCs.toByteArray();
				mViewBean.setCacheName("PbAddCommentCMD"
						+ Integer.parseInt(params[0]) + mDivideName
						+ Integer.parseInt(params[1]) + mDivideName + params[2]);
			}
			break;

		case PbOrderCMD:
			{
				PbOrderCS.Builder pbOrderCs_Builder = PbOrderCS.newBuilder();
				PbOrder.Builder pbOrderBuilder = PbOrder.newBuilder();
				// Eight entries in this order: order id, user id, content id, app id, money
				// (parsed as a double), count, status, and a date-time string that is passed
				// through as-is.
				pbOrderBuilder.setIntOrderId(Integer.parseInt(params[0]));
				pbOrderBuilder.setIntUserId(Integer.parseInt(params[1]));
				pbOrderBuilder.setIntConentId(Integer.parseInt(params[2]));
				pbOrderBuilder.setIntAppId(Integer.parseInt(params[3]));
				pbOrderBuilder.setDobOrderMoney(Double.parseDouble(params[4]));
				pbOrderBuilder.setIntOrderCount(Integer.parseInt(params[5]));
				pbOrderBuilder.setIntOrderStatus(Integer.parseInt(params[6]));
				pbOrderBuilder.setDatOrderDatetime(params[7]);

				PbOrderList.Builder pbOrderListBuilder = PbOrderList
						.newBuilder();
				// The single order is wrapped in a one-element list, because PbOrderCS takes the
				// order as a list.
				pbOrderListBuilder.addPbOrder(pbOrderBuilder);

				pbOrderCs_Builder.setPbOrderList(pbOrderListBuilder);
				PbOrderCS pbOrderCs = pbOrderCs_Builder.build();
				buffer = pbOrderCs.toByteArray();
				// The money appears in the key in Double's string form, so "12" becomes "12.0".
				mViewBean.setCacheName("PbOrderCMD"
						+ Integer.parseInt(params[0]) + mDivideName
						+ Integer.parseInt(params[1]) + mDivideName
						+ Integer.parseInt(params[2]) + mDivideName
						+ Integer.parseInt(params[3]) + mDivideName
						+ Double.parseDouble(params[4]) + mDivideName
						+ Integer.parseInt(params[5]) + mDivideName
						+ Integer.parseInt(params[6]) + mDivideName
						+ params[7]);

			}
			break;

		case PbEnterpShopListCMD:
			{
				PbEnterpShopListCS.Builder pbEnterpShopListCS_Builder = PbEnterpShopListCS
						.newBuilder();
				pbEnterpShopListCS_Builder.setIntEnterpId(AppConfiger
						.getAppConfiger().getENTERPRISE_ID());
				int catId = mViewBean.getCatelogID();
				// Only -1 is mapped to 0 before sending. Any other value, including other
				// negatives, is sent unchanged.
				if(catId==-1){
					catId=0;
				}
				pbEnterpShopListCS_Builder.setCateId(catId);
				pbEnterpShopListCS_Builder.setIntAppId(AppConfiger
						.getAppConfiger().getAPP_ID());
				// When params is null, only the enterprise, catalog and app ids are sent.
				// Otherwise params[0] is the radius, params[1] the longitude and params[2] the
				// latitude.
				if (params != null) {
					pbEnterpShopListCS_Builder.setVarLongitude(params[1]);
					pbEnterpShopListCS_Builder.setVarLatitude(params[2]);
					pbEnterpShopListCS_Builder.setVarRadius(params[0]);
					// With more than three entries, indices up to 6 are read. params[3] is an
					// optional numeric content id, left unset when it is null or empty. params[4],
					// params[5] and params[6] are the keyword, region and tag.
					if(params.length>3){
						if (params[3] != null && !params[3].equals("")) {
							pbEnterpShopListCS_Builder.setIntContentId(Integer
									.parseInt(params[3]));
						}
						pbEnterpShopListCS_Builder.setVarKeyWord(params[4]);
						pbEnterpShopListCS_Builder.setVarRegion(params[5]);
						pbEnterpShopListCS_Builder.setVarTag(params[6]);
					}
				}
				PbEnterpShopListCS pbEnterpShopListCS = pbEnterpShopListCS_Builder
						.build();
				buffer = pbEnterpShopListCS.toByteArray();
			}
			break;
		case PBShopFilterOptionsCMD:
			PbShopFilterOptionCS.Builder PbShopFilterOptionCS_Builder = PbShopFilterOptionCS
					.newBuilder();
			PbShopFilterOptionCS_Builder.setIntAppId(AppConfiger
					.getAppConfiger().getAPP_ID());
			// Unlike the shop-list case, the catalog id is sent without mapping -1 to 0.
			PbShopFilterOptionCS_Builder.setCateId(mViewBean.getCatelogID());
			PbShopFilterOptionCS pbShopFilterOptionCS = PbShopFilterOptionCS_Builder
					.build();
			buffer = pbShopFilterOptionCS.toByteArray();
			// Logs the app and catalog ids to Logcat under the tag "Filter". No cache name is set
			// for this command.
			Log.i("Filter","appId: "+ AppConfiger.getAppConfiger().getAPP_ID() + " CatelogID: " + mViewBean.getCatelogID());
			break;
		case PbMoreContentListCMD:
			{
				PbMoreContentListCS.Builder pbMoreContentListCS_Builder = PbMoreContentListCS
						.newBuilder();
				pbMoreContentListCS_Builder.setIntAppId(AppConfiger
						.getAppConfiger().getAPP_ID());
				// The page number is fixed at 0 and the page id is taken from next page. The key
				// repeats the literal "0" so that it has the same shape as the request.
				pbMoreContentListCS_Builder.setIntPageNum(0);
				pbMoreContentListCS_Builder.setIntPageId(mViewBean
						.getNextPage());
				PbMoreContentListCS pbMoreContentListCS = pbMoreContentListCS_Builder
						.build();
				buffer = pbMoreContentListCS.toByteArray();
				mViewBean.setCacheName("PbMoreContentListCMD"
						+ AppConfiger.getAppConfiger().getAPP_ID()
						+ mDivideName + "0" + mDivideName
						+ mViewBean.getNextPage());
			}
			break;
		case PbUpdateUserCheckCMD:
			{
				PbUpdateUserCheckCS.Builder pbUpdateUserCheckCS_Builder = PbUpdateUserCheckCS
						.newBuilder();
				// params[0] is the user name and params[1] the phone number. The Imsi field is
				// filled with DevUtil.getDevIMEI(). The OS type is the literal 1 here, where the
				// update request uses PBOSTYPE.ANDROID.
				pbUpdateUserCheckCS_Builder.setVarUserName(params[0]);
				pbUpdateUserCheckCS_Builder.setVarUserPhonenum(params[1]);
				pbUpdateUserCheckCS_Builder.setVarDeviceId("");
				pbUpdateUserCheckCS_Builder.setVarImsi(DevUtil.getDevIMEI());
				pbUpdateUserCheckCS_Builder.setOsType(1);
				pbUpdateUserCheckCS_Builder.setIntAppId(AppConfiger
						.getAppConfiger().getAPP_ID());
				PbUpdateUserCheckCS pbUpdateUserCheckCS = pbUpdateUserCheckCS_Builder
						.build();
				buffer = pbUpdateUserCheckCS.toByteArray();
				// The key lists the same values in request order and calls getDevIMEI a second
				// time. It uses the literal "1" for the OS type.
				mViewBean.setCacheName("PbUpdateUserCheckCMD" + params[0]
						+ mDivideName + params[1] + mDivideName
						+ DevUtil.getDevIMEI() + mDivideName + "1"
						+ mDivideName
						+ AppConfiger.getAppConfiger().getAPP_ID());
			}
			break;

		case PbJoinActiveCMD:
			{
				PbJoinActiveCS.Builder pbJoinActiveCS_Builder = PbJoinActiveCS
						.newBuilder();
				// Two numeric entries: user id and content id. No cache name is set.
				pbJoinActiveCS_Builder.setIntUserId(Integer.parseInt(params[0]));
				pbJoinActiveCS_Builder.setIntContentId(Integer
						.parseInt(params[1]));
				PbJoinActiveCS pbJoinActiveCS = pbJoinActiveCS_Builder.build();
				buffer = pbJoinActiveCS.toByteArray();
			}
			break;

		case PbViewCatelogPageCMD:
			{
				PbViewCatelogPageCS.Builder pbViewCatelogPageCS_Builder = PbViewCatelogPageCS
						.newBuilder();
				pbViewCatelogPageCS_Builder
						.setIntViewId(mViewBean.getViewId());
				pbViewCatelogPageCS_Builder.setIntPageNum(mViewBean
						.getPageNum());
				PbViewCatelogPageCS pbViewCatelogPageCS = pbViewCatelogPageCS_Builder
						.build();
				buffer = pbViewCatelogPageCS.toByteArray();
				// The key uses only the view id and page number. The content-page case below also
				// sends a token and adds the user id to its key.
				mViewBean.setCacheName("PbViewCatelogPageCMD"
						+ mViewBean.getViewId() + mDivideName
						+ mViewBean.getPageNum());
			}
			break;

		case PbViewContentPageCMD:
			{
				PbViewContentPageCS.Builder pbViewContentPageCS_Builder = PbViewContentPageCS
						.newBuilder();
				pbViewContentPageCS_Builder
						.setIntViewId(mViewBean.getViewId());
				pbViewContentPageCS_Builder.setIntPageNum(mViewBean
						.getPageNum());
				pbViewContentPageCS_Builder.setAccessTokenValue(UserBean
						.getInstance().getMyToken());
				PbViewContentPageCS pbViewContentPageCS = pbViewContentPageCS_Builder
						.build();
				buffer = pbViewContentPageCS.toByteArray();
				mViewBean.setCacheName("PbViewContentPageCMD"
						+ mViewBean.getViewId() + mDivideName
						+ mViewBean.getPageNum() + mDivideName
						+ UserBean.getInstance().getUserId());
			}
			break;

		case PbPageContentPageCMD:
			{
				PbPageContentPageCS.Builder pbPageContentPageCS_Builder = PbPageContentPageCS
						.newBuilder();
				pbPageContentPageCS_Builder
						.setIntViewId(mViewBean.getViewId());
				pbPageContentPageCS_Builder.setIntCatelogId(mViewBean
						.getCatelogID());
				pbPageContentPageCS_Builder.setIntAppId(AppConfiger
						.getAppConfiger().getAPP_ID());
				pbPageContentPageCS_Builder.setIntPageNum(mViewBean
						.getPageNum());

				PbPageContentPageCS pbPageContentPageCS = pbPageContentPageCS_Builder
						.build();
				buffer = pbPageContentPageCS.toByteArray();
				// The key order is view id, catalog id, app id, page number, which differs from
				// the order the setters are called in.
				mViewBean.setCacheName("PbPageContentPageCMD"
						+ mViewBean.getViewId() + mDivideName
						+ mViewBean.getCatelogID() + mDivideName
						+ AppConfiger.getAppConfiger().getAPP_ID()
						+ mDivideName + mViewBean.getPageNum());
			}
			break;
		case PBContentSearchCMD:
			PBContentSearchCS.Builder pBContentSearchCS_Builder = PBContentSearchCS
					.newBuilder();
			pBContentSearchCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			// The keyword is always the last entry, so params must not be empty; an empty array
			// would index -1 and throw.
			pBContentSearchCS_Builder.setVarKeyWord(params[params.length-1]);
			PbSearchFieldList.Builder pbSearchFieldList_Builder = PbSearchFieldList.newBuilder();
			// params holds triples (attrId, attrType, attrValue) followed by the keyword
			int temp = (params.length-1)/3;
			// Triple i occupies indices i*3 to i*3+2. For example, length 7 gives temp 2, triples
			// at 0–2 and 3–5, and the keyword at 6. With length 5, temp is 1 and params[3] is
			// never read. Attribute id and type must be numeric.
			for(int i=0;i<temp;i++){
				PbSearchField.Builder pbBuilder_Builder = PbSearchField.newBuilder();
				PbSearchFieldBasic.Builder pbSearchFieldBasic_Builder = PbSearchFieldBasic.newBuilder();
				pbSearchFieldBasic_Builder.setIntAttrId(Integer.parseInt(params[i*3]));
				pbSearchFieldBasic_Builder.setIntAttrType(Integer.parseInt(params[i*3+1]));
				pbBuilder_Builder.setPbSearchFieldBasic(pbSearchFieldBasic_Builder);
				pbBuilder_Builder.setVarAttrValue(params[i*3+2]);
				pbSearchFieldList_Builder.addPbSearchField(pbBuilder_Builder);
			}
			pBContentSearchCS_Builder.setPbSearchFieldList(pbSearchFieldList_Builder);
			PBContentSearchCS pBContentSearchCS = pBContentSearchCS_Builder
					.build();
			buffer = pBContentSearchCS.toByteArray();
			// No cache name is set for this search, so the bean keeps its previous one.
			break;
		case PBHouseContentDetailCMD:
			PBHouseContentDetailCS.Builder pBHouseContentDetailCS_Builder = PBHouseContentDetailCS
					.newBuilder();
			pBHouseContentDetailCS_Builder.setIntAppId(AppConfiger
					.getAppConfiger().getAPP_ID());
			// The bean's view id is sent as the content id. The key uses the app id and the view
			// id.
			pBHouseContentDetailCS_Builder.setIntContentId(mViewBean
					.getViewId());
			PBHouseContentDetailCS pBHouseContentDetailCS = pBHouseContentDetailCS_Builder
					.build();
			buffer = pBHouseContentDetailCS.toByteArray();
			mViewBean.setCacheName("PBHouseContentDetailCMD"
					+ AppConfiger.getAppConfiger().getAPP_ID() + mDivideName
					+ mViewBean.getViewId());
			break;
		case PBContentSearchField:
			PBContentSearchFieldCS.Builder pBContentSearchFieldCS_Builder = PBContentSearchFieldCS
					.newBuilder();
			pBContentSearchFieldCS_Builder.setIntAppId(AppConfiger
					.getAppConfiger().getAPP_ID());
			PBContentSearchFieldCS pBContentSearchFieldCS = pBContentSearchFieldCS_Builder
					.build();
			buffer = pBContentSearchFieldCS.toByteArray();
			// The key depends only on the app id, matching the single field sent.
			mViewBean.setCacheName("PBContentSearchField"
					+ AppConfiger.getAppConfiger().getAPP_ID());
			break;
		default:
			break;
		}
		return buffer;
	}

	/**
	 * Only PBContentSearchCMD is handled here, and any other style returns null. Four entries are
	 * read: keyword, page number, sort order and sort by. No search-field list and no cache name
	 * are produced, unlike the search case in factroy.
	 */
	public static byte[] factorySearch(Context context, ViewBean mViewBean,
			String[] params) {
		byte[] buffer = null;
		switch (PBCMD.valueOf(mViewBean.getRequestDataStyle())) {
		case PBContentSearchCMD:
			PBContentSearchCS.Builder pBContentSearchCS_Builder = PBContentSearchCS
					.newBuilder();
			pBContentSearchCS_Builder.setIntAppId(AppConfiger.getAppConfiger()
					.getAPP_ID());
			// TextUtils.isEmpty treats null and "" alike, so in both cases the keyword field is
			// left unset rather than sent as empty.
			if(!TextUtils.isEmpty(params[0])){
				pBContentSearchCS_Builder.setVarKeyWord(params[0]);
				}
			// Integer.valueOf parses the page number and the result is unboxed for the setter. A
			// null or non-numeric entry throws NumberFormatException. The sort fields that follow
			// are passed through as strings.
			pBContentSearchCS_Builder.setPageNo(Integer.valueOf(params[1]));
			pBContentSearchCS_Builder.setSortOrder(params[2]);
			pBContentSearchCS_Builder.setSortBy(params[3]);
			PBContentSearchCS pBContentSearchCS = pBContentSearchCS_Builder
					.build();
			buffer = pBContentSearchCS.toByteArray();
			break;
		default:
			break;
		}
		return buffer;
	}
}
