/*
 * Builds a paged GET query of teacher messages from pageNo and pageSize, which are set only in the
 * constructor and sent unchecked.
 */
package com.belmera.lovebaby.http.req;

public class ReqTeacherListMsg extends AbsGetRequest {

    /**
     * pageNo页码 pageSize每页显示数目
     */

    private int pageNo;

    private int pageSize;

    public ReqTeacherListMsg(int pageNo, int pageSize) {
        super();
        this.pageNo = pageNo;
        this.pageSize = pageSize;

    }

    @Override
    public String toString() {

        return "?pageNo=" + pageNo + "&pageSize=" + pageSize;

    }

}
