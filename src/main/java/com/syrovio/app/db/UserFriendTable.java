/*
 * Creates a user_friend table keyed by friend_id with an icon path, skipping it if it exists.
 * onFriendEvent has an empty body.
 */
package com.syrovio.app.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 好友表
 */
public class UserFriendTable {
	/**创建好友表*/
	public static void createUserFriendTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS user_friend (" +
				"friend_id INTEGER PRIMARY KEY NOT NULL, " +
				"icon_path VARCHAR(200)" +
				");");
	}

	public static void onFriendEvent(int eventCode, String title,
			String msg) {
	}
	
}
