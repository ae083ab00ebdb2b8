/*
 * Turns the protobuf lists of one reply into a flat list of DataBean items for a view's adapter.
 * factroy walks the four lists in a fixed order (catalogs, page contents, more-content, feedback)
 * and appends their items, so the result keeps that grouping. The first three share dataBean to
 * copy a PbItem, while feedback entries are built by hand as a question with its replies as
 * children.
 */
package com.prinozo.universal.factroy;

import android.content.Context;

import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppPageContent;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppPageContentList;
import com.prinozo.universal.pb.PbUniversalBasic.PbFeedback;
import com.prinozo.universal.pb.PbUniversalBasic.PbFeedbackList;
import com.prinozo.universal.pb.PbUniversalBasic.PbItem;
import com.prinozo.universal.pb.PbUniversalBasic.PbMoreContent;
import com.prinozo.universal.pb.PbUniversalBasic.PbMoreContentList;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageViewCatelog;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageViewCatelogList;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the items of a view from the content server's lists; each item's myType is the command
 * its list came from. The lists that are null are skipped.
 */
public class DataBeanFactroy {

	/**
	 * Any of the four lists may be null; with all four null the result is an empty list, never
	 * null. context is not read here.
	 */
	public static List<DataBean> factroy(Context context, PbPageViewCatelogList catelogList,
			PbAppPageContentList contentList, PbMoreContentList moreContentList,
			PbFeedbackList feedbackList) {
		// A new list is made on every call, so callers may keep or change it.
		List<DataBean> list = new ArrayList<DataBean>();
		if (catelogList != null) {
			for (PbPageViewCatelog catelog : catelogList.getPbPageViewCatelogList()) {
				// Each catalog's item is tagged with the catalog command's number, so an adapter
				// can tell these rows from content rows.
				list.add(dataBean(catelog.getPbItem(), PBCMD.PbAppPageCatelogCMD));
			}
		}
		if (contentList != null) {
			for (PbAppPageContent content : contentList.getPbAppPageContentList()) {
				list.add(dataBean(content.getPbItem(), PBCMD.PbAppPageContentCMD));
			}
		}
		if (moreContentList != null) {
			for (PbMoreContent more : moreContentList.getPbMoreContentListList()) {
				list.add(dataBean(more.getPbItem(), PBCMD.PbMoreContentListCMD));
			}
		}
		if (feedbackList != null) {
			for (PbFeedback feedback : feedbackList.getPbFeedbackListList()) {
				// Feedback has no PbItem, so the user name goes in the title and the feedback text
				// in the description.
				DataBean question = new DataBean();
				question.setMyType(PBCMD.PbFeedbackListCMD.getNumber());
				question.setTitle(feedback.getVarUserName());
				question.setDescribe(feedback.getVarFeedbackContent());
				// Each reply becomes a child bean with only its text set; a feedback with no
				// replies gets no children.
				for (String reply : feedback.getVarReplyContentList()) {
					DataBean answer = new DataBean();
					answer.setDescribe(reply);
					question.getChildListDataBean().add(answer);
				}
				list.add(question);
			}
		}
		return list;
	}

	/**
	 * Copies every PbItem field one to one into a new bean whose myType is from's number.
	 */
	private static DataBean dataBean(PbItem item, PBCMD from) {
		DataBean bean = new DataBean();
		bean.setMyType(from.getNumber());
		bean.setId(item.getIntId());
		bean.setTitle(item.getVarTitle());
		bean.setImageUrl(item.getVarImgUrl());
		bean.setDescribe(item.getVarDescribe());
		bean.setActionType(item.getIntActionType());
		bean.setNextPageId(item.getIntNextPageId());
		bean.setNextPageType(item.getIntNextPageType());
		bean.setIntCateType(item.getIntCateType());
		bean.setDetailPageType(item.getIntDetailPageType());
		bean.setDetailPageUrl(item.getVarDetailPageUrl());
		bean.setMsg(item.getVarMsg());
		// Only the attribute ids are known here, so each AddContentBean carries just its id; an
		// item with three ids gets three entries, in the same order.
		for (int attributeId : item.getIntAddAttributeIdList()) {
			AddContentBean add = new AddContentBean();
			add.setAttributeId(attributeId);
			bean.getAddContent().add(add);
		}
		return bean;
	}
}
