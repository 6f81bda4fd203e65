/*
 * A growth-diary flow entry, either a diary note or a weekly report, passable as a Parcelable.
 * writeToParcel writes time, text, then the flag as an int, and the Parcel constructor reads them
 * back in that order.
 */
package com.belmera.lovebaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成长日记的流水数据结构，包括日记和周报
 * 
 */
public class DiaryFlow implements Parcelable {
	public String time;// 时间
	public String text;// 文本
	public boolean isWeekReport;// 用来标识是否为周报内容

	public static final Parcelable.Creator<DiaryFlow> CREATOR = new Parcelable.Creator<DiaryFlow>() {

		@Override
		public DiaryFlow[] newArray(int size) {
			return new DiaryFlow[size];
		}

		@Override
		public DiaryFlow createFromParcel(Parcel source) {
			return new DiaryFlow(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(time);
		dest.writeString(text);
		// The flag is stored as 1 or 0, and reads back true only for 1.
		dest.writeInt(isWeekReport? 1:0);
	}

	public DiaryFlow() {

	}

	public DiaryFlow(Parcel in) {
		this.time = in.readString();
		this.text = in.readString();
		this.isWeekReport = in.readInt()==1?true:false;
	}
}
