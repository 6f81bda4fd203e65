/*
 * Request for a teacher group message, with the same fields and map layout as
 * ReqBabySendGroupChat; expand comes from the sound path through UbabyUtils.getSurffix.
 */
package com.belmera.lovebaby.http.req;

import android.text.TextUtils;

import com.belmera.lovebaby.utils.UbabyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能名称： 发送群消息
 */
public class ReqBabySendGroupTeacherChat extends AbsMultiRequest {
	
	public String msgContent;
	
	public String file;
	
	public String expand;
	
	public ReqBabySendGroupTeacherChat(String msgContent,String msgSound){
		this.msgContent = msgContent;
		this.file = msgSound;
		this.expand = UbabyUtils.getSurffix(msgSound);
	}

	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("msgContent", msgContent);
		// file is left out when the path is null or empty, while msgContent and expand are still
		// put, even as null.
		if (!TextUtils.isEmpty(file)) {
		    ret.put("file", file);
		}
		ret.put("expand", expand);
		return ret;
	}
}
