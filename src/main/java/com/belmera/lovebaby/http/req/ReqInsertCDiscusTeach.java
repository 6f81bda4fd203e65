package com.belmera.lovebaby.http.req;

/**
 * 班级动态评论请求
 */
public class ReqInsertCDiscusTeach extends AbsRequest{

    /**动态编码*/
    public String cdiscusid;
    /**评论内容*/
    public String simplecontent;
    /**创建人*/
    public String createperson;
}
