/*
 * Paged query for a school and a share target; the constructor stores the four values as given,
 * and toString appends them in order, unencoded.
 */
package com.belmera.lovebaby.http.req;

/**
 * 参    数：schoolid=1234567890 &sharetarget=1234567890 &currentpage=1234567890 &pagesize=1234567890
 */
public class ReqGetShareList extends AbsGetRequest {

    public String schoolid;

    public String sharetarget;

    public int currentpage;

    public int pagesize;

    /**
     * Both ids are strings, so a null one shows up in the query as the text null; the paging ints
     * always print as numbers.
     */
    public ReqGetShareList(String schoolid, String sharetarget, int currentpage, int pagesize) {
		this.schoolid = schoolid;
		this.sharetarget = sharetarget;
		this.currentpage = currentpage;
		this.pagesize = pagesize;

	}

	@Override
    public String toString() {
		// For example, school "1", target "2", page 1 and size 20 give
		// "?schoolid=1&sharetarget=2&currentpage=1&pagesize=20".
		return "?schoolid=" + schoolid + "&sharetarget=" + sharetarget + "&currentpage=" + currentpage + "&pagesize=" + pagesize;

	}

}
