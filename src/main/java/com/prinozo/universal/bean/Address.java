/*
 * A serializable node in an address hierarchy, with a name, a code, a level tag and an optional
 * list of child addresses appended through addAddress. The public string constants supply key
 * names and level tags that other code can use when building or reading these nodes.
 */
package com.prinozo.universal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Address implements Serializable {

	public static final String PARSER_CODE = "code";
	public static final String PARSER_NAME = "name";

	public static final String PARSER_PROVINCE = "province";
	public static final String PARSER_CITY = "city";
	public static final String PARSER_CONTY = "county";
	public static final String PARSER_CONTRY = "country";

	public static final String LEVEL_N1 = "contry_level";
	public static final String LEVEL_N2 = "provice_level";
	public static final String LEVEL_N3 = "city_level";
	public static final String LEVEL_N4 = "conty_level";

	/**
	 * Fixed serial id, so previously serialized nodes stay readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = -2188926045027216268L;
	String name;
	String code;
	String level;

	List<Address> addrs;

	/**
	 * Creates the child list on the first add, so nodes without children never allocate one.
	 * Duplicates and null are appended as given.
	 */
	public void addAddress(Address add) {
		if (addrs == null) {
			addrs = new ArrayList<Address>();
		}
		addrs.add(add);
	}

	/**
	 * Returns null, not an empty list, until addAddress has been called at least once.
	 */
	public List<Address> getAddress() {
		return addrs;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
