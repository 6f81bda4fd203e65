/*
 * Carries a school id, a class id and a start and end date, and toString joins them in that fixed
 * order into the GET query for the weekly recipe list.
 */
package com.belmera.lovebaby.http.req;

/**
 * 获取食谱数据
 *
 *
 */
public class ReqGetWeekFoodList extends AbsGetRequest{

	/**学校编码*/
	public String schoolid;
	/**班级编码*/
	public String classid;
	/**开始时间*/
	public String startdate;
	/**结束时间*/
	public String enddate;

	public ReqGetWeekFoodList(String schoolid,String classid,String startdate,String enddate){
		this.schoolid = schoolid;
		this.classid = classid;
		this.startdate = startdate;
		this.enddate = enddate;
	}
	
	@Override
	public String toString(){
		
		// Each value is appended as given; a null field appears as the text null in the query.
		StringBuilder sb = new StringBuilder();
		sb.append("?schoolid=").append(schoolid);
		sb.append("&classid=").append(classid);
		sb.append("&startdate=").append(startdate);
		sb.append("&enddate=").append(enddate);
		
		return sb.toString();
	}
}
