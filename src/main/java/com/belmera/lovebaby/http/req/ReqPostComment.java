/*
 * Holds a comment on a post: the post id, the commenter's id and name, the content, the time and
 * an optional AtUser. All are set once in the constructor and exposed as public fields.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.data.AtUser;

/**
 * 发送评论请求
 * 
 *
 */
public class ReqPostComment extends AbsPostRequest{


	/**发送评论的动态id*/
	public String postid;
	/**评论人id*/
	public String userid;
	/**评论人名称*/
	public String username;
	/**评论内容*/
	public String commentcontent;
	/**评论时间*/
	public String commentdatetime;
	/**@对象(如果没有该值可不写)*/
	public AtUser atuser;

	public ReqPostComment(String postid, String userid, String username, String commentcontent,
						  String commentdatetime, AtUser atuser) {
		this.postid = postid;
		this.userid = userid;
		this.username = username;
		this.commentcontent = commentcontent;
		this.commentdatetime = commentdatetime;
		this.atuser = atuser;
	}
}
