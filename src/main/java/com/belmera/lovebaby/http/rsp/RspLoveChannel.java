/*
 * Holds channel entries, each with a title, content and edit date string.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 幼教 :  亲子互动 : 爱心频道列表
 */
public class RspLoveChannel extends AbsResponseOK {
	public List<Data> data;
	
	public class Data {
		public String loveTitle;
		public String loveContent;
		public String editDate;
	}
}
