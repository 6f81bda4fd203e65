/*
 * Holds the messages as a list of shared Msg objects from the data package.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Msg;

import java.util.List;

/**
 * 
 * 个人中心 : 宝宝留言
 */
public class RspBabyMsgList extends AbsResponseOK {

	public List<Msg> data;

}
