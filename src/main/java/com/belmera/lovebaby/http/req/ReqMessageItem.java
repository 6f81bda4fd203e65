/*
 * Identifies one message and the requesting login and renders them as ?messageid=…&loginid=… for a
 * GET query.
 */
package com.belmera.lovebaby.http.req;

public class ReqMessageItem extends AbsGetRequest {
    public String messageid;
    public String loginid;
    /**
     * The arguments come user first and message second, but the query puts the message id first.
     */
    public ReqMessageItem(String userid, String msgId) {
       this.messageid = msgId;
        this.loginid = userid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("?messageid=").append(messageid);
        sb.append("&loginid=").append(loginid);
        return sb.toString();
    }
}
