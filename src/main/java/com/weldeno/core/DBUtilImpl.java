/*
 * Keeps two tables in one SQLite file: the device's server ID, and accounts that have logged in,
 * keyed by name. Every method opens its own handle through open and closes it before returning, so
 * no connection is shared between calls. Reads give -1 or null when there is nothing stored.
 * Writes ignore the row counts and insert results that SQLite returns.
 */
package com.weldeno.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldeno.entity.UserInfoEntity;

/**
 * SDK 本地数据库：设备编号和登录过的用户。每次操作打开数据库，用完即关闭。
 */
public class DBUtilImpl {
	private final Context context;

	public DBUtilImpl(Context context) {
		this.context = context;
	}

	/**
	 * CREATE TABLE IF NOT EXISTS runs on every open, so the tables exist whichever method runs
	 * first on a fresh install.
	 */
	private SQLiteDatabase open() {
		SQLiteDatabase db = context.openOrCreateDatabase("weldeno_sdk.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS Device (DeviceID INTEGER)");
		// UserName is the primary key, so each account name has at most one row.
		db.execSQL("CREATE TABLE IF NOT EXISTS User (UserID INTEGER, UserName TEXT PRIMARY KEY, PassWord TEXT, Money TEXT, LoginDate INTEGER)");
		return db;
	}

	//没有保存时返回 -1
	public long findDeviceId() {
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT DeviceID FROM Device", null);
		try {
			// Only the first row is read. When no device has been saved the result is -1, which
			// callers must treat as "not registered".
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
			db.close();
		}
	}

	public void inertDeviceId(long DeviceID) {
		SQLiteDatabase db = open();
		// Adds a row unconditionally; called twice, it leaves two rows, of which findDeviceId
		// reads the first.
		db.insert("Device", null, deviceValues(DeviceID));
		db.close();
	}

	public void updataDeviceId(long DeviceID) {
		SQLiteDatabase db = open();
		// A null where clause rewrites every row; with no row yet nothing changes, so
		// inertDeviceId must have run before.
		db.update("Device", deviceValues(DeviceID), null, null);
		db.close();
	}

	private static ContentValues deviceValues(long DeviceID) {
		ContentValues values = new ContentValues();
		values.put("DeviceID", DeviceID);
		return values;
	}

	//最近登录的用户，没有时返回 null
	public UserInfoEntity GetLastLoginUser() {
		SQLiteDatabase db = open();
		// Sorting by LoginDate newest first and keeping one row gives the most recent account; an
		// empty table gives no row.
		Cursor c = db.rawQuery("SELECT UserID, UserName, PassWord, Money, LoginDate FROM User ORDER BY LoginDate DESC LIMIT 1", null);
		try {
			if (!c.moveToFirst())
				return null;
			// The constructor takes no Money, so Money is set afterwards; Token is blank and
			// IsLogin/IsGuest are false because none of these is stored.
			UserInfoEntity user = new UserInfoEntity(c.getLong(0), c.getString(1), c.getString(2), "", c.getString(4), false, false);
			user.Money = c.getString(3);
			return user;
		} finally {
			c.close();
			db.close();
		}
	}

	/**
	 * True when a row with exactly this name exists; a caller can use it to choose UpdateUser over
	 * InsertUser.
	 */
	public boolean CheckUserInfoForName(String UserName) {
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT 1 FROM User WHERE UserName = ?", new String[] { UserName });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
			db.close();
		}
	}

	public void InsertUser(UserInfoEntity user) {
		SQLiteDatabase db = open();
		// SQLiteDatabase.insert returns -1 instead of throwing when the name already exists, and
		// that result is dropped here.
		db.insert("User", null, userValues(user, false));
		db.close();
	}

	//CleanPwd 为 true 时不再保存该用户的密码
	public void UpdateUser(UserInfoEntity user, boolean CleanPwd) {
		SQLiteDatabase db = open();
		// Matches on UserName, so a name with no row changes nothing and adds nothing.
		db.update("User", userValues(user, CleanPwd), "UserName = ?", new String[] { user.UserName });
		db.close();
	}

	private static ContentValues userValues(UserInfoEntity user, boolean CleanPwd) {
		ContentValues values = new ContentValues();
		values.put("UserID", user.UserID);
		values.put("UserName", user.UserName);
		// A cleaned password is stored as an empty string rather than null.
		values.put("PassWord", CleanPwd ? "" : user.PassWord);
		values.put("Money", user.Money);
		values.put("LoginDate", user.LoginDate);
		return values;
	}
}
