/*
 * Plain holder for one page. Its two constants are the View visibility values themselves, so flag
 * and every visibility field can go straight to setVisibility. By default the title, refresh
 * button and tab bar are shown; share, cart, setting, payOder and commitOrder are hidden. The
 * other strings start as "" and the ids as 0.
 */
package com.prinozo.universal.bean;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page: its title bar and buttons, and its children (ViewBeans and nested PageBeans).
 */
public class PageBean {
	public static final int PAGE_GUIDER_VISIBLE = View.VISIBLE;
	public static final int PAGE_GUIDER_GONE = View.GONE;

	/**
	 * Holds ViewBean and PageBean objects together in the order added, so readers test each with
	 * instanceof, as setCurrentPageView does. It has no setter and is filled through the returned
	 * list.
	 */
	private List<Object> listChild = new ArrayList<Object>();
	/**
	 * The tab bar's visibility for this page: PAGE_GUIDER_VISIBLE or PAGE_GUIDER_GONE.
	 */
	private int flag = PAGE_GUIDER_VISIBLE;
	private String pageTitle = "";
	private int refreshVisibility = View.VISIBLE;
	private int titleVisibility = View.VISIBLE;
	private int shareVisibility = View.GONE;
	private int cartVisibility = View.GONE;
	private int settingVisibility = View.GONE;
	private int payOderVisibility = View.GONE;
	private int commitOrderVisibility = View.GONE;
	/**
	 * Kept apart from shareVisibility and false by default.
	 */
	private boolean shareAble = false;
	private String titleBg = "";
	private int pageId = 0;
	private String pageName = "";
	private int pageType = 0;

	public List<Object> getListChild() {
		return listChild;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public int getRefreshVisibility() {
		return refreshVisibility;
	}

	public void setRefreshVisibility(int refreshVisibility) {
		this.refreshVisibility = refreshVisibility;
	}

	public int getTitleVisibility() {
		return titleVisibility;
	}

	public void setTitleVisibility(int titleVisibility) {
		this.titleVisibility = titleVisibility;
	}

	public int getShareVisibility() {
		return shareVisibility;
	}

	public void setShareVisibility(int shareVisibility) {
		this.shareVisibility = shareVisibility;
	}

	public int getCartVisibility() {
		return cartVisibility;
	}

	public void setCartVisibility(int cartVisibility) {
		this.cartVisibility = cartVisibility;
	}

	public int getSettingVisibility() {
		return settingVisibility;
	}

	public void setSettingVisibility(int settingVisibility) {
		this.settingVisibility = settingVisibility;
	}

	public int getPayOderVisibility() {
		return payOderVisibility;
	}

	public void setPayOderVisibility(int payOderVisibility) {
		this.payOderVisibility = payOderVisibility;
	}

	public int getCommitOrderVisibility() {
		return commitOrderVisibility;
	}

	public void setCommitOrderVisibility(int commitOrderVisibility) {
		this.commitOrderVisibility = commitOrderVisibility;
	}

	public boolean isShareAble() {
		return shareAble;
	}

	public void setShareAble(boolean shareAble) {
		this.shareAble = shareAble;
	}

	public String getTitleBg() {
		return titleBg;
	}

	public void setTitleBg(String titleBg) {
		this.titleBg = titleBg;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
}
