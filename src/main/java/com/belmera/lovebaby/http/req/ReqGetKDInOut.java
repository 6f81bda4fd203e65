/*
 * Plain holder of type, login code and subtype, with no rendering.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：考勤信息
 */
public class ReqGetKDInOut extends AbsRequest {
    public String type;

    public String logincode;

    public String subtype;
}
