/*
 * Plain holder of one login code, with no rendering of its own.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：查询今日课程
 */
public class ReqGetCourse extends AbsRequest {

    public String logincode;
}
