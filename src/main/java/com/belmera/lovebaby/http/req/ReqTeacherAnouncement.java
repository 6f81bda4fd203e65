/*
 * Builds a paged GET query of teacher notices filtered by notice type.
 */
package com.belmera.lovebaby.http.req;

public class ReqTeacherAnouncement extends ReqAbsAnouncement {

    private int pageNo;// 页码

    private int pageSize;// 每页显示条目

    private int type;//通告类型

    public ReqTeacherAnouncement(int type, int pageNo, int pageSize) {

        this.pageNo = pageNo;

        this.pageSize = pageSize;

        this.type = type;

    }

    @Override
    public String toString() {

        // The type field goes out under the name babyNoticeTypeId. For example, type 2, page 1 and
        // size 10 give "?pageNo=1&pageSize=10&babyNoticeTypeId=2".
        return "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&babyNoticeTypeId=" + type;

    }

}
