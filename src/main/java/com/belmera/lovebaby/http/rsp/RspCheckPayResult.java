package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 付费 : 查询付费结果
 *
 */
public class RspCheckPayResult extends AbsResponseOK {
	
}
