/*
 * Query carrying one school id, rendered by toString as ?schoolId= followed by the id.
 */
package com.belmera.lovebaby.http.req;

public class ReqClass extends AbsGetRequest {

	private String schoolId;

	public ReqClass(String schoolId) {
		this.schoolId = schoolId;
	}

	@Override
	public String toString() {
		return "?schoolId=" + schoolId;
	}
}
