/*
 * Lists message items, each with owner name, id and head URL, kind, direction, date-time, content
 * and a list of Attachment objects.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Attachment;

import java.util.List;

/**
 * 
 * 个人中心 : 宝宝留言
 *
 */
public class RspMessageItem extends AbsResponseOK {

	public List<MsgDetail> messageitemlist;

	public class MsgDetail {
		public String messageownername;
		public String messagekind;
		public String messageownerheadurl;
		public String messageownerid;
		public String messagecontent;
		public String messagedirection;
		public String messagedatetime;
		public List<Attachment> messageattachment;
		
	}

}
