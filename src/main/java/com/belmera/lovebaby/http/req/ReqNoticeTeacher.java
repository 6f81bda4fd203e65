/*
 * Renders a notice type id, a page number and a page size as
 * ?everyweekTypeId=…&pageNo=…&pageSize=… for the GET request that lists teacher notices.
 */
package com.belmera.lovebaby.http.req;

/**
 * 老师通知的请求
 * 
 *
 */
public class ReqNoticeTeacher extends AbsGetRequest{

	public int everyweekTypeId;
	public int pageNo;
	public int pageSize;

	

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("?everyweekTypeId=").append(everyweekTypeId);
		sb.append("&pageNo=").append(pageNo);
		sb.append("&pageSize=").append(pageSize);
		return sb.toString();
	}

	/**
	 * The babyNoticeTypeId argument is stored in everyweekTypeId and sent under that key.
	 */
	public ReqNoticeTeacher(int babyNoticeTypeId, int pageNo, int pageSize ){

		this.everyweekTypeId = babyNoticeTypeId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
}
