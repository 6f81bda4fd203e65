/*
 * Groups shared resources by category; each item has an id, a URL, a creation date, a title and a
 * source string.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 班级分享资源列表
 *
 */
public class RspGetShareList extends AbsResponseOK {

	public List<Share> sharelist;
	
	public class Share{
		public String sharecategory;
		public List<ShareContent> sharecontentlist;
		
		public class ShareContent{
			public String shareid;
			public String shareurl;
			public String createdate;
			public String sharetitle;
			public String sharefrom;
		}
	}
}
