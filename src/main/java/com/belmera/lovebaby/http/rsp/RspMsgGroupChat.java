/*
 * Holds the chat messages as a list of shared Msg objects.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Msg;

import java.util.List;

/**
 * 
 * 群聊天信息 
 */
public class RspMsgGroupChat extends AbsResponseOK {

	public List<Msg> data;

	
}
