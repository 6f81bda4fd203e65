/*
 * Base account type for the role subclasses: it stores login and profile fields, maps them to
 * database column values and parcels a fixed core of six fields. Subclasses override getType to
 * supply their TYPE_ constant, which toContentValues writes to _type. They extend the parcel
 * layout by calling super first in both writeToParcel and the Parcel constructor.
 */
package com.belmera.lovebaby.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

	/**
	 * Role codes; the subclasses shown return 2, 3 or 4 from getType.
	 */
	public static final int TYPE_ADMIN = 1;
	public static final int TYPE_PRINCIPLE = 2;
	public static final int TYPE_TEACHER = 3;
	public static final int TYPE_PARENT = 4;

	public int userType = 0;

	public int id;
	public String account;
	public String name;
	public String babyName;
	public String pwd;
	public String head;

	public String pinyin;
	public String deviceid;
	public String startDate;
	public String endDate;
	public int payStatus;
	public String schoolId;
	public String userheadver;
	public String username;
	public String userrolename;
	public String userroletype;
	public int isSavePwd;


	public boolean hasCamera;
	public String cameraUserName;
	public String cameraPassword;

	public User() {
	}

	/**
	 * -1 marks a plain User whose type no role subclass has supplied.
	 */
	public int getType() {
		return -1;
	}

	/**
	 * _logintime is stamped with the current time in milliseconds on each call, so two calls give
	 * different values; _type comes from the overriding getType, for example 3 for a Teacher.
	 */
	public ContentValues toContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("_id", id);
		ret.put("_account", account);
		ret.put("_name", name);
		ret.put("_pwd", pwd);
		ret.put("_head", head);
		ret.put("_type", getType());
		ret.put("_savepwd", isSavePwd);
		ret.put("_extraid", schoolId);
		ret.put("_rolename", userrolename);
		ret.put("_roletype", userroletype);
		ret.put("_logintime", System.currentTimeMillis());
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(account);
		dest.writeString(name);
		dest.writeString(babyName);
		dest.writeString(pwd);
		dest.writeString(head);
	}

	public User(Parcel in) {
		id = in.readInt();
		account = in.readString();
		name = in.readString();
		babyName = in.readString();
		pwd = in.readString();
		head = in.readString();
	}

	@Override
	public String toString() {
		return "" + id;
	}
}
