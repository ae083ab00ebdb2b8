/*
 * Holds TaskMethod, the choice between POST and GET for a request.
 */
package com.prinozo.universal.task;

/**
 * A request to the content server.
 */
public class Task {

	/** How a view's request is sent. */
	public enum TaskMethod {
		POST, GET
	}
}
