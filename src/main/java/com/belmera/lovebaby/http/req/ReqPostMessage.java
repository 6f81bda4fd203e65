/*
 * Holds a message to send: the sender's login id, a list of receiver ids, a kind, the text and the
 * attachments, all set by one constructor. ReqReplyMessage extends it with the id of the message
 * being answered.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.data.Attachment;

import java.util.List;

/**
 * 该类是http层执行post请求时，所传递参数的包装类，其中的字段名称必须与所请求的接口规定的参数规格一致
 *
 *
 */
public class ReqPostMessage extends AbsPostRequest {

    /**
     * 登录人id
     */
    public String loginid;

    /**
     * 消息接收人id
     */
    public List<String> receivepersonid;

    /**
     * 消息流向分类
     */
    public String messagekind;

    /**
     * 消息内容
     */
    public String messagecontent;

    /**
     * 消息附件
     */
    public List<Attachment> messageattachment;

    public ReqPostMessage(String loginid, List<String> receivepersonid, String messagekind,
                          String messagecontent, List<Attachment> messageattachment){
        this.loginid = loginid;
        this.receivepersonid = receivepersonid;
        this.messagekind = messagekind;
        this.messagecontent = messagecontent;
        this.messageattachment = messageattachment;
    }
}
