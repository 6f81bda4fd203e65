/*
 * Request for one chat message to a receiving user. toMap renders it as msgContent, msgType,
 * expand and receiveUserId, and adds file only for a non-empty path.
 */
package com.belmera.lovebaby.http.req;

import android.text.TextUtils;

import com.belmera.lovebaby.utils.UbabyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能名称：发送聊天信息
 */
public class ReqBabySendMsg extends AbsMultiRequest{
	
	public String msgContent;
	
	public int msgType;
	
	public String file;
	
	public String expand;

	public int receiveUserId;
	
    public ReqBabySendMsg(String msgContent,String msgSoundFile,int receiveUser,int msgType){
        this.msgContent = msgContent;
		this.file = msgSoundFile;
		this.receiveUserId = receiveUser;

		// This reads the field set just above, so it must stay after the file assignment; expand
		// is whatever UbabyUtils.getSurffix gives for that path.
		this.expand = UbabyUtils.getSurffix(file);
		this.msgType = msgType;
    }

	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("msgContent", msgContent);
		ret.put("msgType", msgType);
		if (!TextUtils.isEmpty(file)) {
		    ret.put("file", file);
		}
		ret.put("expand", expand);
		// The key is receiveUserId, filled from the constructor's receiveUser argument.
		ret.put("receiveUserId", receiveUserId);
		return ret;
	}
}
