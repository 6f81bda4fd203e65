/*
 * Paged query; toString renders page number and size, so page 2 of size 15 gives
 * ?pageNo=2&pageSize=15.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：智慧资讯通知
 */
public class ReqBabyInfoBook extends AbsGetRequest {

    public ReqBabyInfoBook(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;

	}

	public int pageNo;

	public int pageSize;

	@Override
    public String toString() {
		return "?pageNo=" + pageNo + "&pageSize=" + pageSize;
	}
}
