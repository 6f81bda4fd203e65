package com.belmera.lovebaby.http.rsp;

/**
 * 课表
 *
 */
public class RspGetPlan extends RspInsertPlan {
	
}
