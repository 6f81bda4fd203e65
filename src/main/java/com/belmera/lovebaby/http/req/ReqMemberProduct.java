/*
 * Member product request sent by GET with no parameters, so toString returns empty.
 */
package com.belmera.lovebaby.http.req;

/**
 * 会员产品请求
 */
public class ReqMemberProduct extends AbsGetRequest {
    @Override
    public String toString() {
        return "";
    }
}
