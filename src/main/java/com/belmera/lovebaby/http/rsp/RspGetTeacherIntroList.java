/*
 * Holds teacher records as a list of shared Teacher objects.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Teacher;

import java.util.List;

/**
 * 
 * 教师介绍信息列表
 *
 */
public class RspGetTeacherIntroList extends AbsResponseOK {
	public List<Teacher> teacherlist;
}
