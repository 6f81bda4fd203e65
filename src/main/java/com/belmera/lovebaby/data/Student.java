/*
 * Student attendance record that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the same seventeen string fields in the same
 * order, from attendancestate to teachercheckintime. A field added to one must be added at the
 * same position in the other, or every later field reads back shifted into the wrong member.
 */
package com.belmera.lovebaby.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Student implements Parcelable {

	public String attendancestate;
	public String checkoutcontent;
	public String checkoutremark;
	public String checkouttime;
	public String classid;
	public String classname;
	public String parentcheckincontent;
	public String parentcheckinremark;
	public String parentcheckintime;
	public String studentage;
	public String studentheadver;
	public String studentid;
	public String studentname;
	public String studentsex;
	public String teachercheckincontent;
	public String teachercheckinremark;
	public String teachercheckintime;

	/**
	 * sex, headver and age are not written to the parcel, so they come back null after
	 * unparcelling.
	 */
	public String sex;
	public String headver;
	public String age;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attendancestate);
		dest.writeString(checkoutcontent);
		dest.writeString(checkoutremark);
		dest.writeString(checkouttime);
		dest.writeString(classid);
		dest.writeString(classname);
		dest.writeString(parentcheckincontent);
		dest.writeString(parentcheckinremark);
		dest.writeString(parentcheckintime);
		dest.writeString(studentage);
		dest.writeString(studentheadver);
		dest.writeString(studentid);
		dest.writeString(studentname);
		dest.writeString(studentsex);
		dest.writeString(teachercheckincontent);
		dest.writeString(teachercheckinremark);
		dest.writeString(teachercheckintime);
	}

	/**
	 * Empty instance whose fields are filled by direct assignment.
	 */
	public Student() {
		super();
	}

	/**
	 * Reads the strings one after another in the write order; a string written as null reads back
	 * as null.
	 */
	public Student(Parcel in) {
		attendancestate = in.readString();
		checkoutcontent = in.readString();
		checkoutremark = in.readString();
		checkouttime = in.readString();
		classid = in.readString();
		classname = in.readString();
		parentcheckincontent = in.readString();
		parentcheckinremark = in.readString();
		parentcheckintime = in.readString();
		studentage = in.readString();
		studentheadver = in.readString();
		studentid = in.readString();
		studentname = in.readString();
		studentsex = in.readString();
		teachercheckincontent = in.readString();
		teachercheckinremark = in.readString();
		teachercheckintime = in.readString();
	}

	/**
	 * Static CREATOR that Android uses to rebuild Student objects and arrays of them from a
	 * parcel.
	 */
	public static final Parcelable.Creator<Student> CREATOR = new Parcelable.Creator<Student>() {
		@Override
		public Student createFromParcel(Parcel source) {
			return new Student(source);
		}

		@Override
		public Student[] newArray(int size) {
			return new Student[size];
		}
	};
}
