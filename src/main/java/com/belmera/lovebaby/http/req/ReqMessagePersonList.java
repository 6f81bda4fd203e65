/*
 * Pairs a login id with a school id and renders them as ?loginid=…&schoolid=… for the GET request
 * of the message list.
 */
package com.belmera.lovebaby.http.req;

/**
 * 消息列表请求
 * 
 *
 */
public class ReqMessagePersonList extends AbsGetRequest {

    /**登陆id*/
    public String loginid;
    /**学校编码*/
    public String schoolid;

    public ReqMessagePersonList(String loginid, String schoolid) {
        this.loginid = loginid;
        this.schoolid = schoolid;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("?loginid=").append(loginid);
        sb.append("&schoolid=").append(schoolid);
        return sb.toString();
    }
}
