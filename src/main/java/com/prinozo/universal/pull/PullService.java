package com.prinozo.universal.pull;

/**
 * The push messages of the REST API.
 */
public class PullService {
	/** The path that marks a message read (PUT accessToken, userMessageId). */
	public static final String READ_API = "/user/message/read";
}
