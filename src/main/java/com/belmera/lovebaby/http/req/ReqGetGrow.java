package com.belmera.lovebaby.http.req;

/**
 * 功能名称：查询成长记录信息
 * 参数： studentcode=abc
 */
public class ReqGetGrow extends AbsRequest {
    /**
     * A field holder only. No query string or map is built from this field.
     */
    public String studentcode;
}
