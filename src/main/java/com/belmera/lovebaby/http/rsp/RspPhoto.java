/*
 * Holds one photo URL and its comments, each with commenter id and name, a mentioned user id and
 * name, a time and text.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 班级相册 : 班级相册媒体详情列表
 *
 */
public class RspPhoto extends AbsResponseOK {
	
	public String photourl;
	public List<Comment> comment;
	
	public class Comment{
		public String commentid;
		public String commentuserid;
		public String commentusername;
		public String commentdatetime;
		public String atuserid;
		public String atusername;
		public String commentcotent;
	}
	
}
