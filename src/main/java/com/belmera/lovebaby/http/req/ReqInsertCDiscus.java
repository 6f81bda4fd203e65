package com.belmera.lovebaby.http.req;

/**
 * 班级动态请求
 */
public class ReqInsertCDiscus extends AbsRequest{

    /**动态主题*/
    public String title;
    /**班级编码*/
    public String classcode;
    /**动态内容*/
    public String simplecontent;
    /**创建人*/
    public String createperson;

}
