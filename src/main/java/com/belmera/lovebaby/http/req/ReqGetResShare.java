/*
 * Plain holder of one login code, with no rendering of its own.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：绘本分享查询
 */
public class ReqGetResShare extends AbsRequest {

    public String logincode;
}
