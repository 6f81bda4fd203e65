/*
 * Builds the GET query for one child's sign-in or sign-out. babyId and inOut are appended as they
 * are, without URL encoding.
 */
package com.belmera.lovebaby.http.req;

/**
 * 用户签到
 */

public class ReqSaveSignIn extends AbsGetRequest {

    public long babyId;//孩子编号

    public String inOut;//签入或签出

    public ReqSaveSignIn(long babyId, String inOut) {
        super();
        this.babyId = babyId;
        this.inOut = inOut;
    }

    @Override
    public String toString() {
        return "?babyId=" + babyId + "&inOut=" + inOut;
    }
}
