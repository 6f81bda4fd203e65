/*
 * Parent account that extends User's parcel layout with a class name and a child list, and reports
 * TYPE_PARENT as its type. The Parcel constructor must read in exactly the order writeToParcel
 * writes: User's fields first, then className, then children.
 */
package com.belmera.lovebaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长实体类
 */
public class Parent extends User {
	public int getType() {
		return TYPE_PARENT;
	}

	/**
	 * sclass, school, teacher, principal and the four attendance fields are not written to the
	 * parcel, so they come back null after unparcelling.
	 */
	public SchoolClass sclass;
	

	public School school;
	public String className;
	public List<Child> children;

	public Teacher teacher;

	public Principal principal;

	public AttendanceState.AttendanceComeState comeState;

	public AttendanceState.AttendanceComeRemark comeRemark;

	public AttendanceState.AttendanceGoState goState;

	public AttendanceState.AttendanceGoRemark goRemark;

	public Parent() {
		super();
	}



	@Override
	public String toString() {
		// The text form is the baby name rather than User's id string, and it is null if babyName
		// was never set.
		return babyName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(className);
		// always written so the constructor's readTypedList stays in step
		dest.writeTypedList(children);
	}

	public Parent(Parcel in) {
		super(in);
		className = in.readString();
		// readTypedList fills an existing list, so a fresh one is created before reading.
		children = new ArrayList<Child>();
		in.readTypedList(children, Child.CREATOR);
	}

	/**
	 * Android rebuilds Parent objects and arrays of them from a parcel through this static
	 * CREATOR.
	 */
	public static final Parcelable.Creator<Parent> CREATOR = new Parcelable.Creator<Parent>() {
		@Override
		public Parent createFromParcel(Parcel source) {
			return new Parent(source);
		}

		@Override
		public Parent[] newArray(int size) {
			return new Parent[size];
		}
	};
}
