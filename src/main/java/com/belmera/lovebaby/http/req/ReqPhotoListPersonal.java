/*
 * Requests a personal album list filtered by one baby id.
 */
package com.belmera.lovebaby.http.req;

/**
 * 个人相册列表请求
 * 
 * 
 */
public class ReqPhotoListPersonal extends AbsGetRequest{

	private int pageNo;
	private int pageSize;
    private int babyId = -1;
	public ReqPhotoListPersonal( int babyId){
		this.babyId = babyId;
	}
	
	@Override
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
        // Only ids of 0 or more are sent; for example, 4 gives ?babyId=4, while -1 gives an empty
        // query.
        if (babyId > -1) {
            ret.append("?babyId=").append(babyId);
        }

		return ret.toString();
	}
}
