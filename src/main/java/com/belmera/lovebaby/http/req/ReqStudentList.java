/*
 * Builds a paged GET query of the children enrolled in one class. classid is inserted unencoded,
 * and currentpage and pagesize are sent exactly as given.
 */
package com.belmera.lovebaby.http.req;

public class ReqStudentList extends AbsGetRequest{
    //班级主键
    public String classid;
    //已入园孩子列表当前页
    public int currentpage;
    //已入园孩子每页获取的条数
    public int pagesize;

    public ReqStudentList(String classid, int currentpage, int pagesize) {
        this.classid = classid;
        this.currentpage = currentpage;
        this.pagesize = pagesize;
    }
    @Override
    public String toString() {
        return "?classid=" + classid+"&currentpage="+currentpage+"&pagesize="+pagesize;
    }
}
