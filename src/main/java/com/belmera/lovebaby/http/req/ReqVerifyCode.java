/*
 * Builds the GET query requesting a verification code for a login name, which is appended without
 * URL encoding.
 */
package com.belmera.lovebaby.http.req;

/**
 * 验证码获取
 */

public class ReqVerifyCode extends AbsGetRequest {
    private String loginName;//手机号

    public ReqVerifyCode(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        return "?loginName=" + loginName;
    }
}
