/*
 * Lists cameras, each given by an id and a display name plus a user and password pair, all as
 * strings.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 课堂分享 : 摄像头列表
 */
public class RspBabyCamara extends AbsResponseOK {
	public List <Data> data;
	
	public class Data{
		public String cameraId;
		public String cameraName;
		public String cameraPassword;
		public String cameraUser;
	}
}
