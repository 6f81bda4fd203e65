package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 班级相册 : 点评
 *
 */
public class RspPhotoComment extends AbsResponseOK {
	
}
