/*
 * Principal account that adds no fields to User: it parcels exactly User's fields, reports
 * TYPE_PRINCIPLE as its type and prints as User's id string.
 */
package com.belmera.lovebaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 园长实体类
 */
public class Principal extends User {
	
	public Principal() {
		super();
	}

	@Override
	public int getType() {
		return TYPE_PRINCIPLE;
	}

	public Principal(Parcel in) {
		super(in);
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Lets a parcel come back as a Principal rather than a plain User.
	 */
	public static final Parcelable.Creator<Principal> CREATOR = new Parcelable.Creator<Principal>() {
		@Override
		public Principal createFromParcel(Parcel source) {
			return new Principal(source);
		}

		@Override
		public Principal[] newArray(int size) {
			return new Principal[size];
		}
	};
}
