/*
 * Paged query filtered by a long type id; the type comes first, so type 5, size 10 and page 1 give
 * ?everyweekTypeId=5&pageSize=10&pageNo=1.
 */
package com.belmera.lovebaby.http.req;

public class ReqEveryWeek extends AbsGetRequest {

	public ReqEveryWeek(int pageNo, int pageSize, long everyweekTypeId) {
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
