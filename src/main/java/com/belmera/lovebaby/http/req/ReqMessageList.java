/*
 * Describes one page of a login's messages, filtered by message type and a search term. toString
 * renders all five values in a fixed order as the GET query, starting with loginid.
 */
package com.belmera.lovebaby.http.req;

/**
 * 我的信息列表请求
 * 
 *
 */
public class ReqMessageList extends AbsGetRequest {
    /** 登录id*/
    public String loginid;
    /** 消息类型*/
    public String messagetype;
    /** 本页面大小*/
    public int pagesize;
    /** 当前页码*/
    public int currentpage;
    /** 搜索条件*/
    public String search;
    /**
     * pagesize comes before currentpage both here and in the query; (…, 20, 1, …) gives
     * &pagesize=20&currentpage=1.
     */
    public ReqMessageList(String loginid,String messagetype,int pagesize,int currentpage,String search){
        this.loginid = loginid;
        this.messagetype = messagetype;
        this.pagesize = pagesize;
        this.currentpage = currentpage;
        this.search = search;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("?loginid=").append(loginid);
        sb.append("&messagetype=").append(messagetype);
        sb.append("&pagesize=").append(pagesize);
        sb.append("&currentpage=").append(currentpage);
        // search is appended as given, like the other fields, so a null value appears as the text
        // null.
        sb.append("&search=").append(search);
        return sb.toString();
    }
}
