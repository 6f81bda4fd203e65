/*
 * Returns the sent message in resultinfo; its fields match RspGetMessage.ResultInfo except that
 * there is no createtime.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 班级的消息
 *
 */
public class RspInsertMessage extends AbsResponseOK {
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String sendtime;
		public String createperson;
		public String receiveperson;
		public String statusmes;
		public String simplecontent;
		public String title;
		public String type;
	}
}
