package com.belmera.lovebaby.http.req;

/**
 * 功能名称： 查询考勤信息
 * 参数： logincode=手机号码 &studentcode=abc
 */
public class ReqGetAttend extends AbsRequest {
    /**
     * A field holder only. No query string or map is built from these fields.
     */
    public String logincode;

    public String studentcode;
}
