/*
 * Holds activity plan entries with audit state, title, content, date, time and image paths;
 * RspEveryWeekTeacher extends it.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 图库 : 每周计划
 *
 */
public class RspEveryWeek extends AbsResponseOK {
	
	public List <Data> data;

	public class Data {
		public String auditState;
		public String activityTitle;
		public String activityContent;
		public String activityDate;
		public String activityTime;
		public List<ImgList> imgList;

		public class ImgList {
			public String imgPath;
		}
	}
}
