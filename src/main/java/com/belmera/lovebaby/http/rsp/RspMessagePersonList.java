/*
 * Lists user groups, each with id, name and member users; groups and users both carry a checked
 * flag that starts false.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 个人中心 : 宝宝留言:查询所有的组
 *
 */
public class RspMessagePersonList extends AbsResponseOK {

	public List<UserGroup> messagepersonlist;

	public class UserGroup {
		public String groupid;
		public String groupname;
		public boolean checked = false;
		public List<User> grouppersonlist;
		
		public class User{
			public String userid;
			public String username;
			public String userheadver;
			public boolean checked = false;
		}
	}
}
