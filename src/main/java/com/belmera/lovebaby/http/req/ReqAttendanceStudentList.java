/*
 * Query carrying one class id; toString appends it as classid, writing null when the id is null.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称： 请求老师的班级学生列表
 */
public class ReqAttendanceStudentList extends AbsGetRequest {

	public String classid;

    public ReqAttendanceStudentList(String classid) {
		this.classid = classid;
	}

	@Override
    public String toString() {
		return "?classid=" + classid;
	}

}
