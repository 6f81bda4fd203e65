/*
 * Holds its result as a list of shared Msg objects.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Msg;

import java.util.List;

/**
 * 
 * 消息 未读消息数
 *
 */
public class RspGetNoReadMsgApp extends AbsResponseOK {

	public List<Msg> data;

}
