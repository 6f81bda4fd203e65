package com.belmera.lovebaby.http.req;

/**
 * 成长记录请求
 */
public class ReqInsertGrow extends AbsRequest{

    /**学生编码*/
    public String studentcode;
    /**图片地址*/
    public String picpath;
    /**文字地址*/
    public String textpath;
    /**讨论时间*/
    public String discustime;
    /**创建人*/
    public String createperson;
    /**创建人类型*/
    public String type;
    /**星期几*/
    public String weekday;
    /**内容描述*/
    public String simplecontent;
}
