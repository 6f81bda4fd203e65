package com.belmera.lovebaby.data;

import java.util.List;

/**
 * One post together with its attachments and its comment list.
 */
public class Post {
	public String postdatetime;
	public String postid;
	public String userid;
	public String username;
	public String postcontent;
	public List<Attachment> postattachment;
	public List<Comment> commentlist;
}
