/*
 * Returns a plan record with weekday, plan and content strings; RspGetPlan extends it.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 课表
 *
 */
public class RspInsertPlan extends AbsResponseOK {
	
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String plan;
		public String createperson;
		public String weekday;
		public String simplecontent;
	}
}
