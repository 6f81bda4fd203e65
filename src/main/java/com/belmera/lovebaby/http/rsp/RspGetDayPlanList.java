/*
 * Lists the plan items, each with an id, its content, and start and end time strings.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 日课程表数据
 *
 */
public class RspGetDayPlanList extends AbsResponseOK {

	public List<Plan> planlist;
	
	public class Plan{
		public String planid;
		public String plancontent;
		public String starttime;
		public String endtime;
	}
}
