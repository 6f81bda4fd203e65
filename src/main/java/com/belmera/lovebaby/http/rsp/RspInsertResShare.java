/*
 * Returns a shared resource record with a title and file path; RspGetResShare extends it.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 资源分享
 *
 */
public class RspInsertResShare extends AbsResponseOK {
	
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String createperson;
		public String title;
		public String filepath;
	}
}
