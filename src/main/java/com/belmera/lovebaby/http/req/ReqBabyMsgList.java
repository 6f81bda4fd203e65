/*
 * Paged query of messages for one receiving user and state. toString writes receiveUser, msgState,
 * pageNo and pageSize in that order, and a null state appears as the text null.
 */
package com.belmera.lovebaby.http.req;

public class ReqBabyMsgList extends AbsGetRequest{
	
    public int receiveUser;
    
    public String msgState;
    
    public int pageNo;
    
    public int pageSize;
    
    public ReqBabyMsgList(int receiveUser, String msgState, int pageNo, int pageSize) {
        super();
        this.receiveUser = receiveUser;
        this.msgState = msgState;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String toString(){
        return "?receiveUser="+receiveUser+"&msgState="+msgState+"&pageNo="+pageNo+"&pageSize="+pageSize;
    }
}
