/*
 * Returns the stored forum reply in resultinfo, including creator, deletion fields, title and
 * class code.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 班级论坛 : 完成回复
 *
 */
public class RspInsertCDiscus extends AbsResponseOK {
	
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String createperson;
		public String deleteperson;
		public String isdelete;
		public String simplecontent;
		public String title;
		public String classcode;
	}

}
