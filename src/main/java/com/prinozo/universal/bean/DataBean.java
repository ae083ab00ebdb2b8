/*
 * Plain holder with getters and setters. The string fields start as "" and both lists are created
 * up front, so a fresh bean never returns null from them. The lists have no setters; callers fill
 * them through the returned list. DBContentProvider stores only id, title, imageUrl, describe,
 * actionType, detailPageType, detailPageUrl and myType, so the other fields are not kept in a
 * round trip through it.
 */
package com.prinozo.universal.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a view: a catalog, a content, a function entry or a message, and what a tap on it does.
 */
public class DataBean {
	private int id;
	private String title = "";
	private String imageUrl = "";
	private String describe = "";
	private int actionType;
	private String detailPageUrl = "";
	private int detailPageType;
	private int myType;
	private int nextPageId;
	private int nextPageType;
	private int intCateType;
	private String msg = "";
	private boolean read;
	private String userMessageId = "";
	/**
	 * Attributes added to the item, each read by its attribute id.
	 */
	private List<AddContentBean> addContent = new ArrayList<AddContentBean>();
	/**
	 * Items nested under this one, each a full DataBean with its own lists.
	 */
	private List<DataBean> childListDataBean = new ArrayList<DataBean>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getDetailPageUrl() {
		return detailPageUrl;
	}

	public void setDetailPageUrl(String detailPageUrl) {
		this.detailPageUrl = detailPageUrl;
	}

	public int getDetailPageType() {
		return detailPageType;
	}

	public void setDetailPageType(int detailPageType) {
		this.detailPageType = detailPageType;
	}

	public int getMyType() {
		return myType;
	}

	public void setMyType(int myType) {
		this.myType = myType;
	}

	public int getNextPageId() {
		return nextPageId;
	}

	public void setNextPageId(int nextPageId) {
		this.nextPageId = nextPageId;
	}

	public int getNextPageType() {
		return nextPageType;
	}

	public void setNextPageType(int nextPageType) {
		this.nextPageType = nextPageType;
	}

	public int getIntCateType() {
		return intCateType;
	}

	public void setIntCateType(int intCateType) {
		this.intCateType = intCateType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getUserMessageId() {
		return userMessageId;
	}

	public void setUserMessageId(String userMessageId) {
		this.userMessageId = userMessageId;
	}

	public List<AddContentBean> getAddContent() {
		return addContent;
	}

	public List<DataBean> getChildListDataBean() {
		return childListDataBean;
	}
}
