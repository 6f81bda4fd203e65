/*
 * Holds a page number and a page size and renders them as ?pageNo=…&pageSize=… for the paged GET
 * of the school album list.
 */
package com.belmera.lovebaby.http.req;

/**
 * 校园相册列表请求
 * 
 * 
 */
public class ReqPhotoListSchool extends AbsGetRequest{

	private int pageNo;
	private int pageSize;
	
	public ReqPhotoListSchool( int pageNo,int pageSize){
		
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
	
	@Override
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		ret.append("?pageNo=").append(pageNo);
		ret.append("&pageSize=").append(pageSize);
		
		return ret.toString();
	}
}
