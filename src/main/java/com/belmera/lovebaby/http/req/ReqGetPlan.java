/*
 * Plain holder of one login code, with no rendering of its own.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：今日（最近）计划
 */
public class ReqGetPlan extends AbsRequest {
    public String logincode;
}
