/*
 * Requests the teacher list by GET with no parameters, so toString returns an empty string.
 */
package com.belmera.lovebaby.http.req;

/**
 *  获取老师数据
 *
 *
 */
public class ReqListTeachers extends AbsGetRequest {

	@Override
	public String toString() {
		return "";
	}
}
