/*
 * Holds one school id and renders it as the query "?schoolid=…" for the GET request that lists
 * teacher introductions.
 */
package com.belmera.lovebaby.http.req;

/**
 * 获取老师介绍的数据列表
 * 
 *
 */
public class ReqGetTeacherIntroList extends AbsGetRequest{

	/**学校编码*/
	public String schoolid;
	
	public ReqGetTeacherIntroList(String schoolid){
		
		this.schoolid = schoolid;
	}
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("?schoolid=").append(schoolid);
		
		return sb.toString();
	}
	
}
