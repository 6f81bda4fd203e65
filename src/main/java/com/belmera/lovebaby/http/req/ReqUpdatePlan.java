/*
 * Carries a memo plan's fields and adds no serialization of its own beyond AbsRequest.
 */
package com.belmera.lovebaby.http.req;

public class ReqUpdatePlan extends AbsRequest {
    public String simplecontent;//	备忘录简要内容
    public String weekday;//	备忘录中该计划的时间
    public String plantime;//	备忘录中该计划存储的时间
    public String createperson;//	备忘录创建者主键
}
