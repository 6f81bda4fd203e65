/*
 * Paged query for photos of a class and photo type. The constructor takes pagesize before
 * currentpage, and toString keeps that order: class 3, type a, size 20 and page 1 give
 * ?classid=3&phototype=a&pagesize=20&currentpage=1.
 */
package com.belmera.lovebaby.http.req;

public class ReqClassPhoto extends AbsGetRequest {

    public String classid;

    public String phototype;

    public int pagesize;

    public int currentpage;

    public ReqClassPhoto(String classid, String phototype, int pagesize, int currentpage) {
		this.classid = classid;
		this.phototype = phototype;
		this.pagesize = pagesize;
		this.currentpage = currentpage;
	}

	@Override
    public String toString() {
		return "?classid=" + classid + "&phototype=" + phototype + "&pagesize=" + pagesize + "&currentpage="+currentpage;
	}
}
