/*
 * Holds two lists: info book entries, which add a send flag and owner ids, and sign page records
 * of in and out events per baby.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 幼教 :  亲子互动 : 宝宝信息册列表
 * 教师 :  宝宝信息 : 宝宝信息册列表
 *
 */
public class RspBabyInfoBookTeacher extends AbsResponseOK {
	public List <Data> data;
	public List <DataSignPage> dataSignPage;
	
	public class Data{
		/**
		 * The id is typed long here, but int in RspBabyInfoBook.Data.
		 */
		public long id;
		public String bookTitle;
		public String bookContent;
		public String editDate;
		public String infoBookSoundPath;
		
		public String isSend;
		public String userId;
		public long babyId;
		
	}
	public class DataSignPage{
		public int id;
		public int babyId;
		public String inOut;
		public String inOutDate;
		public String userId;
	}
	
}
