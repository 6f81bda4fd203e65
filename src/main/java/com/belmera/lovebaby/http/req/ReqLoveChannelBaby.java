/*
 * Holds a page number and a page size for a paged GET and renders them as ?pageNo=…&pageSize=…;
 * subclasses reuse this query unchanged.
 */
package com.belmera.lovebaby.http.req;

/**
 * 关于演示小宝贝的请求
 * 
 *
 */
public class ReqLoveChannelBaby extends AbsGetRequest{

	private int pageNo;
	private int pageSize;
	
	public ReqLoveChannelBaby(int pageNo,int pageSize){
		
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
