/*
 * Camera-list query for one class; toString always asks for page 1 with size 100, plus the class
 * id.
 */
package com.belmera.lovebaby.http.req;

// 摄像头列表查询
public class ReqCaneraList extends ReqAbsAnouncement {

	private String classId;

	public ReqCaneraList(String classId) {
		this.classId = classId;
	}

	@Override
	public String toString() {
		return "?pageNo=1&pageSize=100" + "&classId=" + classId;

	}
}
