/*
 * Names the HTTP content-type header and the JSON media type value that goes with it.
 */
package com.nativex.monetization;

/**
 * Constants used in communications.
 */
public class Constants {

	public static final String HTTP_HEADER_CONTENT_TYPE = "content-type";
	public static final String HTTP_HEADER_APPLICATION_JSON = "application/json";

}
