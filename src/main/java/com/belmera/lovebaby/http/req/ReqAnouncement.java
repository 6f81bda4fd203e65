/*
 * Query for one page of items of a numeric type. For example, type 2, page 1 and size 10 give
 * ?pageNo=1&pageSize=10&babyNoticeTypeId=2.
 */
package com.belmera.lovebaby.http.req;

public class ReqAnouncement extends ReqAbsAnouncement {

    private int type;

    private int pageNo;

    private int pageSize;

    public ReqAnouncement(int type,int pageNo,int pageSize){
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    public String toString() {
        return "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&babyNoticeTypeId=" + type;
    }
}
