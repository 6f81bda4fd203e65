/*
 * Builds a paged GET query of messages for one related user and one message type.
 */
package com.belmera.lovebaby.http.req;

/**
 * 老师获取某条消息的消息列表
 *
 */
public class ReqTeacherMsgList extends AbsGetRequest{
	public int receiveUser;
	public String msgState;//返回消息所在页面状态
	public int pageNo; //里面容器页码
	public int pageSize;
    public int msgType;//消息类型

	public ReqTeacherMsgList(int receiveUser,String msgState,int pageNo,int pageSize,int msgType){
		super();
		this.receiveUser = receiveUser;
		this.msgState = msgState;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
        this.msgType = msgType;
	}
	@Override
	public String toString() {
		// receiveUser is sent under the name relId. For example, 7, page 1, size 20 and type 3
		// give "?relId=7&pageNo=1&pageSize=20&msgType=3".
		return "?relId=" + receiveUser +"&pageNo=" +pageNo+"&pageSize="+pageSize+"&msgType="+msgType;
	}
}
