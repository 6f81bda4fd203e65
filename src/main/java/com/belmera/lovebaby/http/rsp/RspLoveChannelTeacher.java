package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 教师端 : 爱心频道：
 *
 */
public class RspLoveChannelTeacher extends AbsResponseOK {
	
}
