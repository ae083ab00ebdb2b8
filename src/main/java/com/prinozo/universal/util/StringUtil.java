/*
 * Converts camel case to lower snake case, splitting only where a lowercase letter or digit meets
 * a capital, so HTTPCache gives httpcache.
 */
package com.prinozo.universal.util;

public class StringUtil {

	/**
	 * "DataCache" gives "data_cache".
	 */
	public static String underscore(String camelCase) {
		return camelCase.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
	}
}
