package com.belmera.lovebaby.http.req;

/**
 * 资源分享请求
 */
public class ReqInsertResShare extends AbsRequest{

    /**文件主题*/
    public String title;
    /**文件路径*/
    public String filepath;
    /**创建人*/
    public String createperson;
}
