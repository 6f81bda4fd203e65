package com.belmera.lovebaby.http.req;

/**
 * 注册请求
 */
public class ReqRegister extends AbsRequest{

    /** 注册用户*/
    public String loginname;
    /** 验证码*/
    public String logincode;
    /** 密码*/
    public String pwd;
    /** 角色*/
    public String type;
    /** 来源*/
    public String duty;
    /** 注册成功消息描述*/
    public String simpletext;
    /** 图片路径*/
    public String picpath;
}
