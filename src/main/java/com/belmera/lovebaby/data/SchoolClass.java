/*
 * Holds a class id and name and maps them, with a school id and user id, into column values.
 */
package com.belmera.lovebaby.data;

import android.content.ContentValues;

public class SchoolClass {

	public String classid;
	public String classname;

	/**
	 * Both arguments come from the caller, and a null one is stored as a null column value.
	 */
	public ContentValues toContentValues(String schoolid, String userId) {
		ContentValues values = new ContentValues();
		values.put("_id", classid);
		values.put("_name", classname);
		values.put("_extraid", schoolid);
		values.put("_uid", userId);
		return values;
	}
}
