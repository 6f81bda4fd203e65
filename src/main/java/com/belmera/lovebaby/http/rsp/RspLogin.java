/*
 * Holds the login result: the user, a version record, and camera access, with hasCamera false
 * until it is set. The user nests class, grade, school and school user objects, each a non-static
 * inner class, so each level needs its enclosing instance.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 处理解析登录数据的类
 */
public class RspLogin extends AbsResponseOK {
	
	public User user;
	public Version version;
	public boolean hasCamera = false;
	public String cameraUserName;
	public String cameraPassword;
	
	public class User {
		public int id;
		public int userType;
		public String username;
		public String loginName;
		public String password;
		public String name;
		public String className;
		public String babyName;
		public String deviceid;
		public String startDate;
		public String endDate;
		public int payStatus;
		public List<Integer> roleIds;
		public String userid;
		public String userrolename;
		public String userroldtype;
		public String roleNames;
		public String imgPath;
		public String userheadver;
		/**
		 * To reach the school, go through babyClass.babyGrade.babyNurserySchool, checking each
		 * level for null before going deeper.
		 */
		public BabyClass babyClass;
		
		public class BabyClass
		{
			public int id;
			public BabyGrade babyGrade;
			public String className;
			public TeacherUser teacherUser;
			
			public class BabyGrade
			{
				public Nursery babyNurserySchool;
				
				public class Nursery
				{
					public String schoolDesc;
					public SchoolUser schoolUser;
					public String schoolName;
					/**
					 * The school id is a String, while every other id in this tree is an int.
					 */
					public String id;
					
					public class SchoolUser
					{
						public String name;
						public int id;
						public String deviceId;
					}
				}
			}
			
			public class TeacherUser
			{
				public int id;
				public String imgPath;
				public String name;
				public String deviceId;
			}
		}
	}

	/**
	 * Version record with an id, a description and a URL, all strings.
	 */
	public class Version {
		public String versionId;
		public String versionDesc;
		public String versionUrl;
	}

}
