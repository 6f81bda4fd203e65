/*
 * Paged message query filtered by type. Page 1, size 20 and type 3 render as
 * ?pageNo=1&pageSize=20&msgType=3, with the values unencoded.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：查询消息信息列表
 */
public class ReqBabyListMsg extends AbsGetRequest{
    private int pageNo;

	private int pageSize;

	private int msgType;

    public ReqBabyListMsg(int pageNo, int pageSize, int msgType) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.msgType = msgType;
	}

	@Override
    public String toString() {
		return "?pageNo="+ pageNo +"&pageSize="+pageSize+"&msgType="+ msgType;
	}
}
