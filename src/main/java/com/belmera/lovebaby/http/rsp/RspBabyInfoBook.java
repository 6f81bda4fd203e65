/*
 * Holds info book entries with an int id, title, content, edit date and sound file path.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 幼教 :  亲子互动 : 宝宝信息册列表
 * 教师 :  宝宝信息 : 宝宝信息册列表
 *
 */
public class RspBabyInfoBook extends AbsResponseOK {
	public List <Data> data;
	
	public class Data{
		public int id;
		public String bookTitle;
		public String bookContent;
		public String editDate;
		public String infoBookSoundPath;
	}
	
}
