/*
 * Requests teacher home data with an empty query string, so no parameters are sent.
 */
package com.belmera.lovebaby.http.req;

public class ReqTeacherIndex extends AbsGetRequest {

	@Override
	public String toString() {
		return "";
	}
}
