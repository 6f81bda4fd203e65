/*
 * Query for a school, class and day; toString appends all three in that order and passes the day
 * text exactly as given. For example, school 1 and class 2 give ?schoolid=1&classid=2&theday=
 * followed by the day.
 */
package com.belmera.lovebaby.http.req;

// 根据日期(yyyyMMdd)获取班级的宝宝 api根据日期(yyyyMMdd)获取班级的宝宝计划列表
public class ReqGetDayPlanList extends AbsGetRequest {

    public String schoolid;

	public String classid;

	public String theday;

    public ReqGetDayPlanList(String schoolid, String classid, String theday) {
        this.schoolid = schoolid;
		this.classid = classid;
		this.theday = theday;
	}

	@Override
    public String toString() {
        return "?schoolid=" + schoolid + "&classid=" + classid + "&theday=" + theday;
	}
}
