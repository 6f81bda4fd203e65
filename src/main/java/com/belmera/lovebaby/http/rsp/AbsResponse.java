/*
 * Wraps a DataMap reference; unlike the Rsp classes, it does not inherit the status fields itself.
 */
package com.belmera.lovebaby.http.rsp;

public class AbsResponse {

	public DataMap dataMap;

}
