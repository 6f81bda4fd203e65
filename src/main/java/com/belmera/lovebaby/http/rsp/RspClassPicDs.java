/*
 * Returns one media item's detail in resultinfo: path, creator, creation time and short content.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 班级相册 : 班级相册媒体详情
 *
 */
public class RspClassPicDs extends AbsResponseOK {
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String picpath;
		public String createperson;
		public String createtime;
		public String simplecontent;
	}
}
