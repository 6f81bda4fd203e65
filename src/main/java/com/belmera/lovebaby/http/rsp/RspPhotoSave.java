package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 空间 : 新相册创建保存
 *
 */
public class RspPhotoSave extends AbsResponseOK {
	
}
