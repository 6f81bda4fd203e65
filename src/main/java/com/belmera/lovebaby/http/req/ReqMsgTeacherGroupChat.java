/*
 * Holds a page number and a page size and renders them as ?pageNo=…&pageSize=… for the paged GET
 * of the teacher group chat members.
 */
package com.belmera.lovebaby.http.req;

/**
 * 获取教师群聊人员列表
 * 
 * 
 */
public class ReqMsgTeacherGroupChat extends AbsGetRequest {
	private int pageNo;
	private int pageSize;

	public ReqMsgTeacherGroupChat(int pageNo, int pageSize) {

		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("?pageNo=").append(pageNo);
		sb.append("&pageSize=").append(pageSize);
		return sb.toString();
	}
}
