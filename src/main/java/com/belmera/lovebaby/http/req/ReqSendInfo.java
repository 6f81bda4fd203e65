/*
 * Builds the GET query naming a single home-information entry by its numeric id.
 */
package com.belmera.lovebaby.http.req;

public class ReqSendInfo extends AbsGetRequest {

    /**
     * 家园资讯编号
     */
    public long id;

    public ReqSendInfo(long id) {
        super();
        this.id = id;
    }

    @Override
    public String toString() {
        return "?id=" + id;
    }

}
