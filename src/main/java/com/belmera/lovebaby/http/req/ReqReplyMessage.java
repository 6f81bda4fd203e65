/*
 * Adds messageId, the id of the original message, on top of the parent's message fields.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.data.Attachment;

import java.util.List;

/**
 * 该类是http层执行post请求时，所传递参数的包装类，其中的字段名称必须与所请求的接口规定的参数规格一致
 * 继承ReqPostMessage，具备其中的字段内容。
 *
 *
 */
public class ReqReplyMessage extends ReqPostMessage {

    /**
     * 原消息的主键id
     */
    public String messageId;

    /**
     * messageid comes second in the arguments here; the rest go to the parent constructor in its
     * own order, and the id is set after it.
     */
    public ReqReplyMessage(String loginid, String messageid, List<String> receivepersonid, String messagekind,
                           String messagecontent, List<Attachment> messageattachment) {
        super(loginid, receivepersonid, messagekind, messagecontent, messageattachment);
        this.messageId = messageid;
    }
}
