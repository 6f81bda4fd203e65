/*
 * Holds a page number and a page size and renders them as ?pageNo=…&pageSize=… for the paged GET
 * of the photo list.
 */
package com.belmera.lovebaby.http.req;

/**
 * 照片的列表
 * 
 * 
 */
public class ReqPhotoList extends AbsGetRequest{

	private int pageNo;
	private int pageSize;
	
	public ReqPhotoList( int pageNo,int pageSize){
		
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
