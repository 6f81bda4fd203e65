package com.belmera.lovebaby.http.req;

/**
 * 入园出园记录请求
 */
public class ReqInsertKDInOut extends AbsRequest{

    /**来源类型*/
    public String type;
    /**子来源类型*/
    public String subtype;
    /**图片路径*/
    public String picpath;
    /**创建人*/
    public String createperson;
}
