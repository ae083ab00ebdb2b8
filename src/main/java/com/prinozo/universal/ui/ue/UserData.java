/*
 * Plain holder for one field: key is the form name sent to the API, name the label shown and value
 * the starting text of the box; UserDataEditView reads all three.
 */
package com.prinozo.universal.ui.ue;

/**
 * One editable field of the user's data: its key, label and value.
 */
public class UserData {
	private String key;
	private String name;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
