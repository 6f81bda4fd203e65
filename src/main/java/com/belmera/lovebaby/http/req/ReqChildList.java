/*
 * Query carrying one parent id, appended after ?parentid=; a null id is written as the text null.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：获取家长的子女列表
 * 参    数： parentid=1234567890 
 */
public class ReqChildList extends AbsGetRequest {
	
	public String parentid;

	public ReqChildList(String parentid) {
		this.parentid = parentid;
	}

	@Override
    public String toString() {
		return "?parentid=" + parentid;
	}
}
