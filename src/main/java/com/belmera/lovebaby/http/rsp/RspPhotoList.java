/*
 * Lists photos with title, path, editor image, baby and user names and an isCheck flag; its own
 * fileUrl hides the one inherited from DataMap.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 
 * 空间 : 私密相册列表
 *
 */
public class RspPhotoList extends AbsResponseOK {
	
	public List <Data> data;
	public String fileUrl;
	
	public class Data{
		public int id;
		public String photoTitle;
		public String photoPath;
		public EditUser editUser;
		public String editDate;
		public String babyName;
		public String userName;
		public boolean isCheck;
		
		public class EditUser{
			public String imgPath;
		}
	}
		
	
}
