/*
 * Same fields and query layout as ReqEveryWeek: the type id first, then pageSize and pageNo, each
 * value unencoded.
 */
package com.belmera.lovebaby.http.req;

public class ReqEveryWeekTeacher extends AbsGetRequest {

	public ReqEveryWeekTeacher(int pageNo, int pageSize, long everyweekTypeId) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.everyweekTypeId = everyweekTypeId;
	}

	public int pageNo;

	public int pageSize;

	public long everyweekTypeId;

	@Override
    public String toString() {
		return "?everyweekTypeId=" + everyweekTypeId + "&pageSize=" + pageSize + "&pageNo=" + pageNo;

	}
}
