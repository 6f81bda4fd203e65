/*
 * Plain holder of title, type, login code and class code, with no rendering.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：班级交流查询
 */
public class ReqGetCDiscus extends AbsRequest {

    public String title;

    public String type;

    public String logincode;

    public String classcode;
}
