/*
 * Holder for one spinner choice: an id, and the text shown for it.
 */
package com.prinozo.universal.bean;

/**
 * One choice of a spinner; it shows its text.
 */
public class SpinnerBean {
	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * ArrayAdapter labels each item with toString, so a spinner over these shows the text rather
	 * than the object's name.
	 */
	@Override
	public String toString() {
		return text;
	}
}
