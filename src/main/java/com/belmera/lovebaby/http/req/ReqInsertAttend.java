package com.belmera.lovebaby.http.req;

/**
 * 考勤记录请求
 */
public class ReqInsertAttend extends AbsRequest{

    /** 学生编号*/
    public String studentcode;
    /** 入园状态*/
    public String attendstatusin;
    /** 出圆状态*/
    public String attendstatusout;
    /** 入园时间*/
    public String studentstatusin;
    /** 出园时间*/
    public String studentstatusout;
    /** 创建人*/
    public String createperson;
}
