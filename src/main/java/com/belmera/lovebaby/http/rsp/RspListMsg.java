/*
 * Holds the message list as shared Msg objects in data.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Msg;

import java.util.List;

/**
 * 
 * 消息 : 消息列表
 *
 */
public class RspListMsg extends AbsResponseOK {

	public List<Msg> data;

}
