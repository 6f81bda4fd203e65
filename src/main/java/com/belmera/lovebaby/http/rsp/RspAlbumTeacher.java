/*
 * Each album entry carries a numeric id, a title and an edit date string.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 图库 : 教师相册列表
 *
 */
public class RspAlbumTeacher extends AbsResponseOK {
	public List <Data> data;
	
	public class Data{
		public int id;
		public String albumTitle;
		public String editDate;
	}
}
