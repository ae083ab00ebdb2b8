/*
 * Plain holder of one action type as a string, null until set.
 */
package com.prinozo.universal.bean;

/**
 * One action the user has taken on a target, such as ACTIVITIES_FAV, ACTIVITIES_JOIN or EC_ORDER_ADD.
 */
public class Status {
	private String actionType;

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
