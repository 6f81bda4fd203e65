/*
 * Holds one school advert and maps it to column values keyed by its id.
 */
package com.belmera.lovebaby.data;

import android.content.ContentValues;

public class SchoolAdvert {
	public String advertid;
	public String adverttype;
	public String advertlinkurl;
	public String advertimagenum;
	public String advertimagever;

	/**
	 * The given school id goes into _extraid; advertimagenum and advertimagever are not put.
	 */
	public ContentValues toContentValues(String schoolId) {
		ContentValues values = new ContentValues();
		values.put("_id", advertid);
		values.put("_type", adverttype);
		values.put("_link", advertlinkurl);
		values.put("_extraid", schoolId);
		return values;
	}
}
