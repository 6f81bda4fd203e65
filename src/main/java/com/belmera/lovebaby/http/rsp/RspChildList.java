/*
 * Holds children as pairs of string id and name in childlist.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 个人中心 : 宝宝留言 : 获取宝宝列表
 *
 */
public class RspChildList extends AbsResponseOK {
	public List<Child> childlist;

	public class Child{
		public String childid;
		public String childname;
	}

}
