/*
 * Asks for one page of a user's messages. The receiver id, message state, page number and page
 * size set in the constructor are rendered in that order as the GET query.
 */
package com.belmera.lovebaby.http.req;

/**
 * 获取用户消息列表
 * 
 *
 */
public class ReqListMsgUser extends AbsGetRequest{

	private long receiveUser;
	private String msgState;
	private int pageNo;
	private int pageSize;
	
	/**
	 * 我的消息请求参数
	 * 
	 * @param receiveUser 接收人id
	 * @param msgState 消息状态
	 * @param pageNo 页码
	 * @param pageSize 页单位
	 */
	public ReqListMsgUser(long receiveUser,String msgState,int pageNo,int pageSize){
		
		this.receiveUser = receiveUser;
		this.msgState = msgState;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
	
	@Override
	public String toString() {
		
		// For example, (7, "0", 1, 20) gives ?receiveUser=7&msgState=0&pageNo=1&pageSize=20.
		StringBuilder sb = new StringBuilder();
		sb.append("?receiveUser=").append(receiveUser);
		sb.append("&msgState=").append(msgState);
		sb.append("&pageNo=").append(pageNo);
		sb.append("&pageSize=").append(pageSize);
		
		return sb.toString();
	}
}
