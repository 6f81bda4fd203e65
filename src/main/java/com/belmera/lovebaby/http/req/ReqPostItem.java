/*
 * Holds a new post for a class: the creator's id and name, the content, the time and an optional
 * attachment list, kept as public fields on the POST request base. The list reference is stored as
 * passed in.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.data.Attachment;

import java.util.List;

/**
 * 发布动态请求
 * 
 *
 */
public class ReqPostItem extends AbsPostRequest{

	/**班级id*/
	public String classid;
	/**创建人id*/
	public String userid;
	/**创建人名称*/
	public String username;
	/**发布内容*/
	public String postcontent;
	/**发布时间*/
	public String postdatetime;
	/**附件列表(如果没有附件可不写)*/
	public List<Attachment> postattachment;


	public ReqPostItem(String classid, String userid, String username, String postcontent,
					   String postdatetime, List<Attachment> postattachment) {
		this.classid = classid;
		this.userid = userid;
		this.username = username;
		this.postcontent = postcontent;
		this.postdatetime = postdatetime;
		this.postattachment = postattachment;
	}


}
