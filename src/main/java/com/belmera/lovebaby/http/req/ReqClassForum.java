/*
 * Paged query for a class id; toString writes classid, currentpage and pagesize with lowercase
 * names and unencoded values.
 */
package com.belmera.lovebaby.http.req;

public class ReqClassForum extends AbsGetRequest{
	
	public String classid;
	
	public int currentpage;
	
	public int pagesize;
	
	public ReqClassForum(String classid,int currentpage,int pagesize){
		this.classid = classid;
		this.currentpage = currentpage;
		this.pagesize = pagesize;
	}

	@Override
    public String toString() {
		// For example, class "3", page 1 and size 20 give "?classid=3&currentpage=1&pagesize=20".
		return "?classid=" + classid + "&currentpage=" + currentpage + "&pagesize=" + pagesize;
	}

}
