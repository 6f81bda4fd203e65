/*
 * Holds a child's id and name, which can be passed as a Parcelable or stored as ContentValues.
 * toContentValues maps the fields to the _id and _name columns, with the given parentId as
 * _extraid. writeToParcel and the Parcel constructor must handle childid then childname in the
 * same order.
 */
package com.belmera.lovebaby.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class Child implements Parcelable{

    public ContentValues toContentValues(String parentId) {
        ContentValues values = new ContentValues();
        values.put("_id", childid);
        values.put("_name", childname);
        values.put("_extraid", parentId);
        return values;
    }

	//学生Id
	public String childid;
	//学生姓名
	public String childname;

    public static final Parcelable.Creator<Child> CREATOR=new Parcelable.Creator<Child>(){

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }

        @Override
        public Child createFromParcel(Parcel source) {
            return new Child(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childid);
        dest.writeString(childname);
    }

    public Child(){

    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    public Child(Parcel in){
        this.childid = in.readString();
        this.childname=in.readString();
    }
}
