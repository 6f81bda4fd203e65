/*
 * Turns a list of personal album photos into a GET query that repeats ids= once for each photo.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.http.rsp.RspPhotoList;

import java.util.List;

/**
 * 个人相册照片删除请求
 */
public class ReqPhotoDelete_Personal extends AbsGetRequest{

	// 参数对象
	private List<RspPhotoList.Data> photoIds;

	public ReqPhotoDelete_Personal(List<RspPhotoList.Data> photoIds) {
		this.photoIds = photoIds;
	}

	@Override
	public String toString() {
		
		StringBuilder ret = new StringBuilder();
		
		ret.append("?");
		
		if( this.photoIds != null && this.photoIds.size() > 0){
			for (RspPhotoList.Data data : photoIds) {
				ret.append("ids=").append(data.id).append("&");
			}
			// Removes the trailing &; for example, ids 3 and 5 give ?ids=3&ids=5.
			ret.deleteCharAt(ret.length()-1);
			
		}else{
			// A null or empty list yields an empty query rather than a bare ?.
			return "";
		}
		
		return ret.toString();
	}

}
