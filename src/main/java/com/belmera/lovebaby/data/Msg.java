/*
 * Carries one message with its sender and receiver details, content and media paths, and decides
 * from the sender's role list whether it came from a teacher.
 */
package com.belmera.lovebaby.data;

import java.util.List;

public class Msg {
	public int id;
	public String sendUserLoginName;
	public int receiveUserId;
	public int sendUserId;
	public String msgContent;
	public String imgPath;
	public String sendUserName;
	public String readState;

	public List<SendUserRoleList> sendUserRoleList;

	public String receiveUserName;
	public String sendUserDeviceid;
	public String msgSoundPath;
	public String receiveUserDeviceid;
	public String sendDate;
	public String msgType;
	public String sendUserImgPath;
	public String receiveUserLoginName;
	public String receiveUserImgPath;

	public class SendUserRoleList {
		public String name;
	}

	/**
	 * True only when the role list is non-null and non-empty and its first entry's name contains
	 * 教师; later entries are never checked, so a null or empty list gives false.
	 */
	public boolean isTeacher() {
		if (sendUserRoleList != null && !sendUserRoleList.isEmpty()) {
			SendUserRoleList l = sendUserRoleList.get(0);
			if (l.name.contains("教师")) {
				return true;
			}
		}
		return false;
	}
}
