/*
 * Holds notice entries, each with a nested type object carrying its own name and edit date, plus a
 * title, content, edit date and a list of images given by id and path.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 幼教 :  亲子互动 : 通知公告列表
 */
public class RspAnouncement extends AbsResponseOK {
	public List <Data> data;
	
	public class Data{
		public BabyNoticeType babyNoticeType;
		public String noticeTitle;
		public String noticeContent;
		public List <ImgList> imgList;
		public String editDate;
		
		public class BabyNoticeType{
			public String noticeTypeName;
			public String editDate;
		}
		
		public class ImgList{
			public int id;
			public String imgPath;
		}
	}

}
