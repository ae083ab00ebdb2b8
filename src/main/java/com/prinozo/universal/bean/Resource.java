/*
 * Plain holder for one product picture; both fields start null and are stored as given.
 */
package com.prinozo.universal.bean;

/**
 * A picture of a product: its address and title.
 */
public class Resource {
	private String url;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
