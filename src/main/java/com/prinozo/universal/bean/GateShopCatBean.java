/*
 * Plain holder; isclick starts false, so a new tag is unchosen until setIsclick(true).
 */
package com.prinozo.universal.bean;

/**
 * A shop category tag of the shop finder's filter, and whether it is chosen.
 */
public class GateShopCatBean {
	private String id;
	private String name;
	private boolean isclick;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIsclick() {
		return isclick;
	}

	public void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}
}
