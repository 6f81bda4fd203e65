package com.belmera.lovebaby.http.req;

/**
 * 课程请求
 */
public class ReqInsertCourse extends AbsRequest{

    /**内容描述*/
    public String simplecontent;
    /**开始时间*/
    public String begintime;
    /**结束时间*/
    public String endtime;
    /**期数*/
    public String dur;
    /**创建人*/
    public String creatperson;
}
