/*
 * Mutable holder of camera connection values: every reference field starts null, isGuest starts
 * false and isMeeting starts true until a caller assigns them.
 */
package com.belmera.lovebaby.data;

public class HuaweiCamera {
	public String devId = null;
	public String msisdn = null;
	public String name = null;
	public String meetingNumber = null;
	public String meetingId = null;
	public boolean isGuest = false;
	public String password = null;
	public boolean isMeeting = true;

	public HuaweiCamera() {

	}

}
