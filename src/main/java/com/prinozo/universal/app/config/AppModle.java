/*
 * One module of the server's app reply as MainActivity copies it: the tab label, an icon address,
 * the page id the tab loads, and the more flag passed on to the tab.
 */
package com.prinozo.universal.app.config;

/**
 * One module of the app, shown as one tab of the bottom bar.
 */
public class AppModle {
	private String name;
	private String iconUrl;
	private int pageId;
	private boolean isMore;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
}
