/*
 * Holds one attendance record as twelve string fields that Android's Parcelable mechanism can pass
 * between components. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, which CREATOR calls, reads them back in that same order. The two sequences must
 * stay aligned: adding, removing or reordering a field on one side only shifts every later value
 * into the wrong field.
 */
package com.belmera.lovebaby.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Attendance implements Parcelable {
	public String attendanceid; // 考勤id
	public String attendancedatetime; // 日期时间
	public String attendancestate; // 考勤类型
	public String checkoutcontent; // 签离类型说明
	public String checkoutremark; // 签离原因
	public String checkouttime; // 签退签离时间
	public String parentcheckincontent; // 家长签到文本说明
	public String parentcheckinremark; // 家长签到类型
	public String parentcheckintime; // 家长签到时间
	public String teachercheckincontent; // 老师签到文本说明
	public String teachercheckinremark; // 老师签到类型
	public String teachercheckintime; // 老师签到时间

	/**
	 * Android finds this factory by its public static name CREATOR when unparceling Attendance
	 * objects and arrays.
	 */
	public static final Parcelable.Creator<Attendance> CREATOR = new Parcelable.Creator<Attendance>() {

		@Override
		public Attendance[] newArray(int size) {
			return new Attendance[size];
		}

		@Override
		public Attendance createFromParcel(Parcel source) {
			return new Attendance(source);
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attendanceid);
		dest.writeString(attendancedatetime);
		dest.writeString(attendancestate);
		dest.writeString(checkoutcontent);
		dest.writeString(checkoutremark);
		dest.writeString(checkouttime);
		dest.writeString(parentcheckincontent);
		dest.writeString(parentcheckinremark);
		dest.writeString(parentcheckintime);
		dest.writeString(teachercheckincontent);
		dest.writeString(teachercheckinremark);
		dest.writeString(teachercheckintime);
	}

	public Attendance() {

	}

	/**
	 * The read order must match writeToParcel exactly.
	 */
	public Attendance(Parcel source) {
		this.attendanceid = source.readString();
		this.attendancedatetime = source.readString();
		this.attendancestate = source.readString();
		this.checkoutcontent = source.readString();
		this.checkoutremark = source.readString();
		this.checkouttime = source.readString();
		this.parentcheckincontent = source.readString();
		this.parentcheckinremark = source.readString();
		this.parentcheckintime = source.readString();
		this.teachercheckincontent = source.readString();
		this.teachercheckinremark = source.readString();
		this.teachercheckintime = source.readString();
	}

}
