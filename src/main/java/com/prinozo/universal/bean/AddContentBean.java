/*
 * A one-field holder, read from the addContent list of a DataBean.
 */
package com.prinozo.universal.bean;

/**
 * An attribute added to an item; attribute 1 shows the item's title over its picture.
 */
public class AddContentBean {
	private int attributeId;

	public int getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}
}
