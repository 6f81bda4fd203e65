/*
 * Returns the stored attendance record, with creator, student code and in and out statuses, in
 * resultinfo; RspGetAttend extends it to reuse the same shape.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 插入考勤信息数据
 *
 */
public class RspInsertAttend extends AbsResponseOK {
	
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String createperson;
		public String studentcode;
		public String studentstatusin;
		public String studentstatusout;
		public String attendstatusin;
		public String attentstatusout;
	}
}
