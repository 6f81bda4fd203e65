package com.belmera.lovebaby.http.req;

/**
 * 消息请求
 */
public class ReqInsertMessage extends AbsRequest{

    /**消息类型*/
    public String type;
    /**状态*/
    public String statusmes;
    /**发送时间*/
    public String sendtime;
    /**创建人*/
    public String createperson;
    /**回复人*/
    public String receiveperson;
    /**消息主题*/
    public String title;
    /**消息内容*/
    public String simplecontent;

}
