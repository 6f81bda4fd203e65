/*
 * Plain holder of type, login code and message status, with no rendering.
 */
package com.belmera.lovebaby.http.req;

/**
 *功能名称：信息查询
 */
public class ReqGetMessage extends AbsRequest {
    public String type;

    public String logincode;

    public String statusmes;
}
