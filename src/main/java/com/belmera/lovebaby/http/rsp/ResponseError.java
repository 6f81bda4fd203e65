/*
 * Root of the response hierarchy: a state code and its message, both strings.
 */
package com.belmera.lovebaby.http.rsp;

public class ResponseError {
	public String state;
	public String stateMsg;
}
