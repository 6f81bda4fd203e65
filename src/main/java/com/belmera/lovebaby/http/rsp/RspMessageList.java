/*
 * Holds messages as a list of shared Msg objects in messagelist.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Msg;

import java.util.List;

/**
 * 
 * 个人中心 : 宝宝留言
 *
 */
public class RspMessageList extends AbsResponseOK {

	public List<Msg> messagelist;

}
