/*
 * Maps a possibly missing string, including the literal text null, to something printable, through
 * one shared instance.
 */
package com.prinozo.universal.util;

public class JudgeStrIsNullTool {
	public static JudgeStrIsNullTool getInstance = new JudgeStrIsNullTool();

	/** The text to show: "" for null or "null". */
	public String strTool(String s) {
		return s == null || s.equals("null") ? "" : s;
	}
}
