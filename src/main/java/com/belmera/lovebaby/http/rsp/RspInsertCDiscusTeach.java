package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 教师端班级论坛 : 回复
 *
 */
public class RspInsertCDiscusTeach extends AbsResponseOK {
	
	public ResultInfo resultinfo;
	
	/**
	 * Unlike RspInsertCDiscus.ResultInfo, this links back to the original message.
	 */
	public class ResultInfo{
		public String createtime;
		public String createperson;
		public String simplecontent;
		public String cdiscusid; // ID of the original message
	}

}
