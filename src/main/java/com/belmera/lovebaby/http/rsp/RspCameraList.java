/*
 * Lists camera entries with meeting, schedule and access fields, plus a currTime value that starts
 * at 0.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * RspCameraList
 *
 */
public class RspCameraList extends AbsResponseOK{
	public List<babyCalss> data;
	public long currTime = 0;

	public class babyCalss{
		/**
		 * Defaults to true until it is assigned.
		 */
		public boolean isMeeting = true;
		public String meetingId;
		public long serverTime;
		public String cameraSn;
		public String cameraSrcid;
		public String meetingNumber = null;
		public String cameraName;
		public String cameraPassword;
		public String startTime;
		public String endTime;
		public boolean canOpen;
		/**
		 * Initialized from the device clock when each entry object is constructed.
		 */
		public long localTime = System.currentTimeMillis();
	}
}
