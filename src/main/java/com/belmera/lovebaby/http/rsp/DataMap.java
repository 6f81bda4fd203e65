/*
 * Adds a file URL and raw data text to the inherited state and stateMsg status pair.
 */
package com.belmera.lovebaby.http.rsp;

public class DataMap extends ResponseError {
	public String fileUrl;
	public String rawData;
}
