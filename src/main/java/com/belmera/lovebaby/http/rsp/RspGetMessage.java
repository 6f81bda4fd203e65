/*
 * Returns one message in resultinfo with creation and send times, sender, receiver, status,
 * content, title and type.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 班级的消息
 *
 */
public class RspGetMessage extends AbsResponseOK {
	public ResultInfo resultinfo;
	
	public class ResultInfo{
		public String createtime;
		public String sendtime;
		public String createperson;
		public String receiveperson;
		public String statusmes;
		public String simplecontent;
		public String title;
		public String type;
	}
}
