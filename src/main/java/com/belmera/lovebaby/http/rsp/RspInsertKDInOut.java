/*
 * Returns a class record with its creator and the class name and code; RspGetKDInOut extends it.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 班级的某个日离园信息
 *
 */
public class RspInsertKDInOut extends AbsResponseOK {
	
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String classname;
		public String createperson;
		public String classcode;
	}
	
}
