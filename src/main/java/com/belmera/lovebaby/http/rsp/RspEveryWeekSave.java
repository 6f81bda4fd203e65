package com.belmera.lovebaby.http.rsp;

/**
 * 图库 : 每周计划
 *
 */
public class RspEveryWeekSave extends AbsResponseOK {
	
}
