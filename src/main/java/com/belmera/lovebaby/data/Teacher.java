/*
 * Teacher account that appends nine teacher strings after User's parcel fields and reports
 * TYPE_TEACHER as its type. writeToParcel and the Parcel constructor both call super first and
 * then handle teacherid through roletype in the same order, so the two lists must change together.
 */
package com.belmera.lovebaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教师实体类
 */
public class Teacher extends User {

	public int getType() {
		return TYPE_TEACHER;
	}

	/**
	 * school and classname are not written to the parcel and come back null after unparcelling.
	 */
	public School school;

	public String classname;

	public String teacherid;
	public String teachername;
	public String headver;
	public String imagever;
	public String sendword;
	public String IntroInfor;
	public String ImageUrl;
	public String rolename;
	public String roletype;

	public Teacher() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(teacherid);
		dest.writeString(teachername);
		dest.writeString(headver);
		dest.writeString(imagever);
		dest.writeString(sendword);
		dest.writeString(IntroInfor);
		dest.writeString(ImageUrl);
		dest.writeString(rolename);
		dest.writeString(roletype);
	}

	/**
	 * super(in) must run first so that User's six fields are consumed before the teacher strings
	 * are read.
	 */
	public Teacher(Parcel in) {
		super(in);
		teacherid = in.readString();
		teachername = in.readString();
		headver = in.readString();
		imagever = in.readString();
		sendword = in.readString();
		IntroInfor = in.readString();
		ImageUrl = in.readString();
		rolename = in.readString();
		roletype = in.readString();
	}

	/**
	 * Lets a parcel come back as a Teacher rather than a plain User.
	 */
	public static final Parcelable.Creator<Teacher> CREATOR = new Parcelable.Creator<Teacher>() {
		@Override
		public Teacher createFromParcel(Parcel source) {
			return new Teacher(source);
		}

		@Override
		public Teacher[] newArray(int size) {
			return new Teacher[size];
		}
	};
}
