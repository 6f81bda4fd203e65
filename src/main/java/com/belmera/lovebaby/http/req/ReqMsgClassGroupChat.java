/*
 * Holds a page number and a page size and renders them as ?pageNo=…&pageSize=… for the paged GET
 * of the class group chat list.
 */
package com.belmera.lovebaby.http.req;

/**
 * 获取班级群聊列表
 * 
 * 
 */
public class ReqMsgClassGroupChat extends AbsGetRequest {
	private int pageNo;
	private int pageSize;

	public ReqMsgClassGroupChat(int pageNo, int pageSize) {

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
