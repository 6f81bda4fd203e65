package com.belmera.lovebaby.http.req;

/**
 * 计划请求
 */
public class ReqInsertPlan extends AbsRequest{

    /**内容描述*/
    public String simplecontent;
    /**星期几*/
    public String weekday;
    /**计划时间*/
    public String plantime;
    /**创建人*/
    public String createperson;
}
