/*
 * Lists classes by string id and name; the nested Class type shadows java.lang.Class inside this
 * file.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 班级论坛
 *
 */
public class RspClass extends AbsResponseOK {
	public List<Class> classs;

	public class Class{
		public String classId;
		public String className;
	}

}
