/*
 * Paging request; e.g. (1, 20) gives the query ?pageNo=1&pageSize=20.
 */
package com.belmera.lovebaby.http.req;

//家长端签到记录请求对象

public class ReqSignIn extends AbsGetRequest {

	public int pageNo;//页码
	public int pageSize;//每页显示数目

	public ReqSignIn(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return "?pageNo=" + pageNo + "&pageSize=" + pageSize;
	}

}
