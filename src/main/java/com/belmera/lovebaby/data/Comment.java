package com.belmera.lovebaby.data;

/**
 * One comment of a Post, with the commenting user and the mentioned user.
 */
public class Comment {
	public String commentid;
	public String userid;
	public String username;
	public String commentcontent;
	public String commentdatetime;
	public AtUser atuser;
}
