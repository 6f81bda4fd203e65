/*
 * Builds a paged GET query of student attendance for the teacher given by loginid. loginid is
 * appended unencoded, and currentpage and pagesize pass through without range checks.
 */
package com.belmera.lovebaby.http.req;

public class ReqStudentAttendanceList extends AbsGetRequest {
    //老师在该学校的主键
    public String loginid;
    //当前页
    public int currentpage;
    //每页获取的条数
    public int pagesize;

    public ReqStudentAttendanceList(String loginid, int currentpage, int pagesize) {
        this.loginid = loginid;
        this.currentpage = currentpage;
        this.pagesize = pagesize;
    }
    @Override
    public String toString() {
        return "?loginid=" + loginid+"&currentpage="+currentpage+"&pagesize="+pagesize;
    }
}
