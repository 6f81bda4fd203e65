/*
 * Paged query for one student id; the values go in unencoded, and a null id is written as the text
 * null.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：成长手册信息
 * 参    数： studentid=1234567890&currentpage=1234567890&pagesize=1234567890
 */
public class ReqGetGrowthDiary extends AbsGetRequest{

    public String studentid;

    public int currentpage;

    public int pagesize;
    
    /**
     * Arguments are stored as given with no range check, so zero or negative page values pass
     * straight into the query.
     */
    public ReqGetGrowthDiary(String studentid,int currentpage,int pagesize){
    	this.studentid = studentid;
    	this.currentpage = currentpage;
    	this.pagesize = pagesize;
    }
    
	@Override
    public String toString() {
		// For example, student "9", page 1 and size 10 give
		// "?studentid=9&currentpage=1&pagesize=10".
		return "?studentid=" + studentid + "&currentpage=" + currentpage + "&pagesize=" + pagesize;
	}
}
