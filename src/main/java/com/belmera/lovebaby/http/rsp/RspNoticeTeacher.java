/*
 * Holds notices, each reduced to a title and a content string.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 教师端 : 通知
 *
 */
public class RspNoticeTeacher extends AbsResponseOK {
	
	public List <Data> data; 
	
	public class Data{
		public String noticeTitle;
		public String noticeContent;
	}
}
