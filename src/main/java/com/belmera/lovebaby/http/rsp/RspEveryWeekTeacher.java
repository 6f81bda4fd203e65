/*
 * Reuses the parent's data list; its nested Data only redeclares auditState, which hides the
 * parent's field.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 图库 : 每周计划
 *
 */
public class RspEveryWeekTeacher extends RspEveryWeek {

	public class Data extends RspEveryWeek.Data{	
		public String auditState;
	}
}
