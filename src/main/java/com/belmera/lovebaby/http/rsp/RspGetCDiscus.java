/*
 * Returns one forum message in resultinfo, including its id, class code and deletion fields, all
 * as strings.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 班级论坛 : 留言信息回复显示
 */
public class RspGetCDiscus extends AbsResponseOK {
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String title;
		public String createperson;
		public String id;
		public String simplecontent;
		public String classcode;
		public String deleteperson;
		public String isdelete;
	}

}
