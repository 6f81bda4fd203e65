package com.belmera.lovebaby.http.req;

/**
 * 关系绑定请求
 */
public class ReqRelation extends AbsRequest{

    /** 教师编码*/
    public String teachercode;
    /** 班级编码*/
    public String classcode;
    /** 宝贝编号*/
    public String studentcode;
    /** 学校编号*/
    public String schoolcode;
    /** 创建人*/
    public String createperson;
}
