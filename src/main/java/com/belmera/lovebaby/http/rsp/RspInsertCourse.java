/*
 * Returns a course record with begin, end and duration strings; RspGetCourse extends it for the
 * same shape.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 插入课程信息
 *
 */
public class RspInsertCourse extends AbsResponseOK {
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String begintime;
		public String endtime;
		public String dur;
		public String simplecontent;
		public String createperson;
	}
}
