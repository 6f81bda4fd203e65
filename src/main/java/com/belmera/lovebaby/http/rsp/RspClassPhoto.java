/*
 * Groups photos by date string; each photo has an id, a type string and a small image URL.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 班级相册 : 班级相册
 *
 */
public class RspClassPhoto extends AbsResponseOK {
	public List<PhotoGroup> photolist;
	
	public class PhotoGroup{
		public String photodate;
		public List<Photo> photos;
		
		public class Photo{
			public String photoid;
			public String type;
			public String smallphotourl;
		}
	}
}
