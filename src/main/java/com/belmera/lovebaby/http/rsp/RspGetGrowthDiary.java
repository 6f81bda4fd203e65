/*
 * Nests diaries in three levels: a date group, its diary records, and each record's media with
 * type, URL and thumbnail.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 成长日记查看
 */
public class RspGetGrowthDiary extends AbsResponseOK {

	public List<GrowDiary> growdiarylist;

	public class GrowDiary{
		public String diarydate;
		public List<Diary> diarylist;
		
		public class Diary{
			public String growthid;
			public String isweeksum;
			public String accountid;
			/**
			 * Each diary has its own date field besides the diarydate on its enclosing group.
			 */
			public String diarydate;
			public String roletype;
			public String record;
			public List<Media> medialist;
			
			public class Media{
				public String mediaid;
				public String mediatype;
				public String mediaurl;
				/** 缩略小图片地址 */
				public String smallimgurl;
			}
		}
	}
}
