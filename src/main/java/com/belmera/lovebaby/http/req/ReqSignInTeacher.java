/*
 * Builds a paged GET query of sign-in records for one baby id and date. The constructor takes
 * babyId and date first, then pageNo and pageSize.
 */
package com.belmera.lovebaby.http.req;

//老师端签到请求对象

public class ReqSignInTeacher extends AbsGetRequest {

	public int pageSize;//每页显示数目
	public int pageNo;//页码
	public int babyId;//查询班级主键
	public String date;//日期

	public ReqSignInTeacher(int babyId, String date, int pageNo, int pageSize) {
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.babyId = babyId;
		this.date = date;
	}

	@Override
	public String toString() {
		return "?pageSize=" + pageSize+"&pageNo="+pageNo+"&babyId="+babyId+"&date="+date;


	}

}
