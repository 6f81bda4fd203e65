/*
 * Holds a school with its adverts, classes and intro text, and maps its id, name and logo into
 * database column values.
 */
package com.belmera.lovebaby.data;

import android.content.ContentValues;

import java.util.List;

public class School {
	public String logo;
	public String schoolname;
	public String schoolid;
	public List<SchoolAdvert> schooladvert;
	public List<SchoolClass> sclass;
	public String schoolIntro;
	public String schoolDesc;
	public String IntroductionVer;

	/**
	 * Only _id, _name and _logo are put; adverts and classes have their own toContentValues, which
	 * take a school id for _extraid.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("_id", schoolid);
		values.put("_name", schoolname);
		values.put("_logo", logo);
		return values;
	}
}
