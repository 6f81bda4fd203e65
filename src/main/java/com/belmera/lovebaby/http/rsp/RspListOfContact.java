/*
 * Lists contacts with profile, role and class fields; getShowName chooses which of the names to
 * display.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 一键通讯录
 */
public class RspListOfContact extends AbsResponseOK {

	public List<Data> data;

	public class Data {
		public int id;
		public String name;
		public String deviceid;
		public String loginName;
		public String email;
		public String imgPath;
		public String userAddress;
		public String pinyin;
		public String userDesc;
		public String roleNames;
		public String babyName;
		public String className;
		public String roleName;
		public String firstChat;
		
        /**
         * Returns name when roleNames contains 教师 and babyName otherwise, so roleNames "家长" gives
         * babyName; a null roleNames gives null.
         */
        public String getShowName() {
        	if (roleNames == null) return null;
        	return roleNames.contains("教师")?name:babyName;
        }
	}
}
