/*
 * Stores user login records in a local SQLite table, through one process-wide instance.
 * init(Context) must run first: it creates the helper that every read and write here goes through.
 * insert replaces any row with the same _id. getUser and getUserList turn rows back into User
 * objects, with the list ordered newest login first. removeUserPwd clears a stored password.
 */
package com.belmera.lovebaby.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.Principal;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.data.User;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {
	
	public static final String TBL_USER = "tbl_user";
	
	/**
	 * Column names shared by the table definition and by every query and update below.
	 */
	public static class DBColumns {
		public static final String ID = "_id";
		public static final String UID = "_uid";
		public static final String ACCOUNT = "_account";
		public static final String PASSWORD = "_pwd";
		public static final String NAME = "_name";
		public static final String ROLENAME = "_rolename";
		public static final String ROLETYPE = "_roletype";
		public static final String HEAD = "_head";
		public static final String TYPE = "_type";
		public static final String SAVEPWD = "_savepwd";
		public static final String EXTRA_ID = "_extraid";
		public static final String CONTENT_VER = "_schoolcontentver";
		public static final String CONTENT_INTRO = "_schoolintro";
		public static final String LOGO = "_logo";
		public static final String LINK = "_link";
		public static final String LOGIN_TIME = "_logintime";
	}
	
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance() as the
	 * only way to reach it.
	 */
	private static DBUtils _inst = new DBUtils();
	
	public static DBUtils getInstance() {
		return _inst;
	}
	
	private DBUtils() {
		
	}
	
	/**
	 * Stays null until init runs. Each call to init replaces it with a new helper for the given
	 * context.
	 */
	private DBHelper helper = null;
	
	public void init(Context ctx) {
		helper = new DBHelper(ctx);
	}
	
	/**
	 * Opens the database file ubaby_db at version 1. onCreate runs only when the file does not
	 * exist yet, and creates tbl_user.
	 */
	public class DBHelper extends SQLiteOpenHelper {
		public static final String DB = "ubaby_db";
		public static final int VERSION = 1;
		
		
		public DBHelper(Context context) {
			super(context, DB, null, VERSION);
		}

		public static final String BLANK = " ";
		public static final String BLOB_NOT_NULL = "BLOB NOT NULL,";
		public static final String TEXT_NOT_NULL = "TEXT NOT NULL,";
		public static final String INTEGER_NOT_NULL = "INTEGER NOT NULL,";

		/**
		 * _id and _account are both UNIQUE, and _id is not the primary key. A row whose account
		 * already belongs to a different _id is rejected by SQLite.
		 */
		public static final String CREATE_USER = "CREATE TABLE IF NOT EXISTS " + TBL_USER 
			+ " ("
			+ DBColumns.ID + " INTEGER UNIQUE, " 
			+ DBColumns.ACCOUNT + " TEXT UNIQUE, " 
			+ DBColumns.PASSWORD + " TEXT, " 
			+ DBColumns.NAME + " TEXT, "
			+ DBColumns.ROLENAME + " TEXT, "
			+ DBColumns.ROLETYPE + " TEXT, "
			+ DBColumns.HEAD + " TEXT, " 
			+ DBColumns.TYPE + " INTEGER,"
			+ DBColumns.SAVEPWD + " INTEGER,"
			+ DBColumns.EXTRA_ID + " TEXT,"
			+ DBColumns.LOGIN_TIME + " INTEGER"
			+ ")";
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_USER);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}	
	}
	
	/**
	 * Deletes any row with the same _id first, then inserts the new one, so a repeated id replaces
	 * rather than conflicts. Returns the new row ID, or -1 if SQLite rejects the row, for example
	 * when another _id already holds this account.
	 */
	public long insert(User user) {
		if (isExist(TBL_USER, user.id)) {
			deleteUser(user.id);
		}
		return helper.getWritableDatabase().insert(TBL_USER, null, user.toContentValues());
	}
	
	/**
	 * Starts at true and turns false when the cursor is null or is already after-last before any
	 * move. An SQLite cursor reports after-last before any move only for an empty result, so a
	 * matching row keeps the result true.
	 */
	private boolean isExist(String table, int id) {
		boolean isExist = true;
		Cursor cursor = helper.getReadableDatabase().query(
				true, table, null, DBColumns.ID + " =? ", new String[]{"" + id}, null, null, null, null);
		
		if (cursor == null || cursor.isAfterLast()) {
			isExist = false;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isExist;
	}
	
	/**
	 * Returns null when no row has this _id. Otherwise it fills a plain User, whatever type the
	 * row stores.
	 */
	public User getUser(String id) {
		User user = null;
		// Because _id is UNIQUE, at most one row comes back, and the login-time ordering does not
		// change the result.
		Cursor cursor = helper.getReadableDatabase().query(
				true, TBL_USER, null, DBColumns.ID + " =? ", new String[]{id}, null, null, DBColumns.LOGIN_TIME + " desc", null);
		
		if (cursor != null && cursor.moveToFirst()) {
			user = new User();
			int type = cursor.getInt(cursor.getColumnIndex(DBColumns.TYPE));
			
			user.id = cursor.getInt(cursor.getColumnIndex(DBColumns.ID));
			user.account = cursor.getString(cursor.getColumnIndex(DBColumns.ACCOUNT));
			user.name = cursor.getString(cursor.getColumnIndex(DBColumns.NAME));
			user.pwd = cursor.getString(cursor.getColumnIndex(DBColumns.PASSWORD));
			user.head = cursor.getString(cursor.getColumnIndex(DBColumns.HEAD));
			user.isSavePwd = cursor.getInt(cursor.getColumnIndex(DBColumns.SAVEPWD));
			user.schoolId = cursor.getString(cursor.getColumnIndex(DBColumns.EXTRA_ID));
			user.userrolename = cursor.getString(cursor.getColumnIndex(DBColumns.ROLENAME));
			user.userroletype = cursor.getString(cursor.getColumnIndex(DBColumns.ROLETYPE));
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return user;
	}
	
	/**
	 * Returns the number of rows removed, so 0 means no row had this id.
	 */
	public int delete(String tbl, int id) {
		return helper.getWritableDatabase().delete(tbl, DBColumns.ID + " =? ", new String[]{""+id});
	}
	
	public int deleteUser(int id) {
		return delete(TBL_USER, id);
	}
	
	/**
	 * Returns null, not an empty list, when the table has no rows. Otherwise it returns one user
	 * per row, newest login first, each created as Principal, Teacher or Parent from its _type
	 * value.
	 */
	public List<User> getUserList() {
		List<User> userList = null;
		Cursor cursor = helper.getReadableDatabase().query(
			TBL_USER, null, null, null, null, null, DBColumns.LOGIN_TIME + " desc");
		
		// isAfterLast before any move is true only for an empty result. moveToNext then steps from
		// before the first row through each row in turn.
		if (cursor != null && !cursor.isAfterLast()) {
			userList = new ArrayList<User>();
			while (cursor.moveToNext()) {
				int type = cursor.getInt(cursor.getColumnIndex(DBColumns.TYPE));
				User user = null;
				// 2 = principal, 3 = teacher, 4 = parent
				if (type == User.TYPE_PRINCIPLE) {
					user = new Principal();
				} else if (type == User.TYPE_TEACHER) {
					user = new Teacher();
				} else if (type == User.TYPE_PARENT) {
					user = new Parent();
				}  
				
				user.id = cursor.getInt(cursor.getColumnIndex(DBColumns.ID));
				user.account = cursor.getString(cursor.getColumnIndex(DBColumns.ACCOUNT));
				user.name = cursor.getString(cursor.getColumnIndex(DBColumns.NAME));
				user.pwd = cursor.getString(cursor.getColumnIndex(DBColumns.PASSWORD));
				user.head = cursor.getString(cursor.getColumnIndex(DBColumns.HEAD));
				user.isSavePwd = cursor.getInt(cursor.getColumnIndex(DBColumns.SAVEPWD));
				user.schoolId = cursor.getString(cursor.getColumnIndex(DBColumns.EXTRA_ID));
				user.userrolename = cursor.getString(cursor.getColumnIndex(DBColumns.ROLENAME));
				user.userroletype = cursor.getString(cursor.getColumnIndex(DBColumns.ROLETYPE));
				userList.add(user);
			}
		} 
		if (cursor != null) {
			cursor.close();
		}
		return userList;
	}
	
	/**
	 * 移除用户保存的密码
	 * @param userid
	 */
	public void removeUserPwd(String userid) {
		// Sets _savepwd to 0 and blanks _pwd for the row with this _id. Other columns are left as
		// they are, and an id with no row leaves the table unchanged.
		ContentValues values = new ContentValues();
		values.put(DBColumns.SAVEPWD, 0);
		values.put(DBColumns.PASSWORD, "");
		helper.getWritableDatabase().update(TBL_USER, values, DBColumns.ID + " = ?", new String[]{userid});
	}
	
}
