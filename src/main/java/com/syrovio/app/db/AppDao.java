/*
 * Static SQLite helpers that store and read this app's own profile, friends, friend-pattern
 * layouts, users, lessons and lesson scores, all through the helper returned by
 * AppStorage.getDbHelper(). Readers turn cursor rows into Friend, Pos, User, Lesson and Score
 * beans. Loading a user also loads that user's lessons, and loading a lesson also loads its
 * scores, so one getUsers call runs one query per user and one per lesson. List readers return
 * null only when no helper is available, and an empty or partly filled list when a query throws.
 * Writers return true only when SQLite reports an inserted row or at least one changed row.
 */
package com.syrovio.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrovio.app.bean.Friend;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.MyInfo;
import com.syrovio.app.bean.Pos;
import com.syrovio.app.bean.Score;
import com.syrovio.app.bean.User;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own. Each method fetches the helper again and opens its own readable or
 * writable database. Only cursors are closed here, never the database objects.
 */
public class AppDao {
	public static List<Friend> getFriends(int myId){
		List<Friend> data = null;
		// A null helper makes the method return null rather than an empty list, so callers can
		// tell "no database" apart from "no friends".
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Friend>();
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"friendId","name","icon"};
				String selection = "myId = ?";
				String selectionArgs[] = {String.valueOf(myId)};
				// Filters on the owner's id, so friends stored under another myId never show up
				// here.
				Cursor c = db.query("friends", columns, selection, selectionArgs, null, null, null);
				while(c.moveToNext()){
					Friend item = new Friend();
					item.id = c.getInt(c.getColumnIndex("friendId"));
					item.name = c.getString(c.getColumnIndex("name"));
					item.icon = c.getString(c.getColumnIndex("icon"));
					data.add(item);
				}
				c.close();
			} catch (Exception e) {
				// The failure is only logged, so callers get whatever rows were added before the
				// exception.
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Rows are keyed by the "num" column, which is filled from nodeCount. Positions come back in
	 * ascending rank order.
	 */
	public static List<Pos> getFriendPatternPos(int nodeCount){
		List<Pos> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Pos>();
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"rank","x","y","type"};
				// The "order by" text is appended after the WHERE condition that query() builds,
				// which is how the rank ordering described above reaches SQL without using the
				// orderBy argument.
				String selection = "num = ? order by rank asc";
				String selectionArgs[] = {String.valueOf(nodeCount)};
				Cursor c = db.query("friends_pattern_pos", columns, selection, selectionArgs, null, null, null);
				while(c.moveToNext()){
					Pos item = new Pos();
					item.x = c.getInt(c.getColumnIndex("x"));
					item.y = c.getInt(c.getColumnIndex("y"));
					item.type = c.getInt(c.getColumnIndex("type"));
					item.rank = c.getInt(c.getColumnIndex("rank"));
					data.add(item);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Returns the info text of the first row whose num matches nodeCount, or null when there is no
	 * such row or no helper.
	 */
	public static String getFriendPatternLine(int nodeCount){
		String data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"info"};
				String selection = "num = ?";
				String selectionArgs[] = {String.valueOf(nodeCount)};
				Cursor c = db.query("friends_pattern_line", columns, selection, selectionArgs, null, null, null);
				// Only the first matching row is read; any further rows with the same num are
				// ignored.
				if(c.moveToNext()){
					data = c.getString(c.getColumnIndex("info"));
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Adds one row linking myId to the friend's id, name and icon; a null friend throws inside the
	 * try and the method returns false.
	 */
	public static boolean addFriend(int myId,Friend friend) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("myId", myId);
				values.put("friendId", friend.id);
				values.put("name", friend.name);
				values.put("icon", friend.icon);
				// SQLiteDatabase.insert returns -1 on failure instead of throwing for constraint
				// errors, so the positive-row-id check is what turns failure into false.
				long i = db.insert("friends", null, values);
				if(i > 0){
					ret =true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Stores one layout position under num; getFriendPatternPos reads these back for the same num,
	 * ordered by the rank written here.
	 */
	public static boolean addFriendPatternPos(int num,Pos pos) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("num", num);
				values.put("rank", pos.rank);
				values.put("x", pos.x);
				values.put("y", pos.y);
				values.put("type", pos.type);
				long i = db.insert("friends_pattern_pos", null, values);
				if(i > 0){
					ret =true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Stores one info string per num, which getFriendPatternLine returns for that num.
	 */
	public static boolean addFriendPatternLine(int num,String info) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("num", num);
				values.put("info", info);
				long i = db.insert("friends_pattern_line", null, values);
				if(i > 0){
					ret =true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Removes the link only for this owner and friend pair, and returns false when no such row
	 * existed.
	 */
	public static boolean deleteFriend(int myId,int friendId) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereClause = "myId = ? and friendId=?";
				String whereArgs[] = {String.valueOf(myId),String.valueOf(friendId)};
				int i = db.delete("friends", whereClause, whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Only the users row is removed; that user's lessons stay until deleteUserLessons is called
	 * with the same id.
	 */
	public static boolean deleteUser(long userId) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereClause = "userId = ?";
				String whereArgs[] = {String.valueOf(userId)};
				int i = db.delete("users", whereClause, whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Removes only the lessons row; its scores in lessons_score are removed separately by
	 * deleteLessonScores with the same id.
	 */
	public static boolean deleteLesson(long lessonId) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereClause = "id = ?";
				String whereArgs[] = {String.valueOf(lessonId)};
				int i = db.delete("lessons", whereClause, whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public static boolean deleteUserLessons(long userId) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereClause = "userId = ?";
				String whereArgs[] = {String.valueOf(userId)};
				int i = db.delete("lessons", whereClause, whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public static boolean deleteLessonScores(long lessonId) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereClause = "lessonId = ?";
				String whereArgs[] = {String.valueOf(lessonId)};
				int i = db.delete("lessons_score", whereClause, whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Removes every friend stored under myId, and returns true if at least one row went.
	 */
	public static boolean deleteFriendsByMyId(int myId) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereClause = "myId=?";
				String whereArgs[] = {String.valueOf(myId)};
				int i = db.delete("friends", whereClause, whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * A delete with a null WHERE clause removes every row. The result is true whenever a helper
	 * exists and no delete throws, even if all tables were already empty.
	 */
	public static boolean clearAllTables() {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				db.delete("myInfo", null, null);
				db.delete("friends", null, null);
				db.delete("users", null, null);
				db.delete("lessons", null, null);
				db.delete("lessons_score", null, null);
				db.delete("friends_pattern_pos", null, null);
				db.delete("friends_pattern_line", null, null);
				// If a later delete throws, the earlier tables stay emptied, because these deletes
				// do not run inside a transaction.
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Inserts the local profile row. The id is stored from its string form and later read back
	 * with getInt and matched with "id=?".
	 */
	public static boolean insertMyInfo(int id,String name, String icon, String phone,String ukey){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("id", String.valueOf(id));
				values.put("name", name);
				values.put("icon", icon);
				values.put("ukey", ukey);
				values.put("phone",phone);
				long i = db.insert("myInfo", null, values);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Changes only praise and active on the profile row with this id; the other profile columns
	 * are left as they are.
	 */
	public static boolean updateMyInfoPraiseActive(int myId,int praise,int active){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(myId)};
				ContentValues values = new ContentValues();
	            values.put("praise", praise);
	            values.put("active", active);
				int n = db.update("myInfo", values, "id=?", whereArgs);
				if(n > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Reads the first myInfo row without a filter, so it assumes the table holds at most one
	 * profile. It returns null when the table is empty or no helper exists.
	 */
	public static MyInfo getMyInfo(){
		MyInfo myInfo= null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"id","name","icon","ukey","status","phone","sex","praise","active"};
				Cursor c = db.query("myInfo", columns, null, null, null, null, null);
				if(c.moveToNext()){
					myInfo = new MyInfo();
					myInfo.setId(c.getInt(c.getColumnIndex("id")));
					myInfo.setName(c.getString(c.getColumnIndex("name")));
					myInfo.setIcon(c.getString(c.getColumnIndex("icon")));
					myInfo.setuKey(c.getString(c.getColumnIndex("ukey")));
					myInfo.setPhone(c.getString(c.getColumnIndex("phone")));
					myInfo.setSex(c.getInt(c.getColumnIndex("sex")));
					myInfo.setPraise(c.getInt(c.getColumnIndex("praise")));
					myInfo.setActive(c.getInt(c.getColumnIndex("active")));
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myInfo;
	}
	/**
	 * Builds every user with their full lesson list, and each lesson with its scores, through
	 * nested calls.
	 */
	public static List<User> getUsers(){
		List<User> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<User>();
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"userId","name","phone","icon","status","lastPayId","lessonCount","lessonFee","lessonYs"};
				Cursor c = db.query("users", columns, null, null, null, null, null);
				while(c.moveToNext()){
					User user = new User();
					user.userId = c.getInt(c.getColumnIndex("userId"));
					user.name = c.getString(c.getColumnIndex("name"));
					user.icon = c.getString(c.getColumnIndex("icon"));
					user.phone = c.getString(c.getColumnIndex("phone"));
					user.status = c.getInt(c.getColumnIndex("status"));
					user.lastPayId = c.getInt(c.getColumnIndex("lastPayId"));
					user.lessonCount = c.getInt(c.getColumnIndex("lessonCount"));
					user.lessonFee = c.getInt(c.getColumnIndex("lessonFee"));
					user.lessonYs = c.getInt(c.getColumnIndex("lessonYs"));
					// This runs one more query for each user row, and getUserLessons runs one more
					// for each lesson, while this cursor is still open.
					user.lessons = getUserLessons(user.userId);
					data.add(user);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Returns all lessons of one user in storage order, each with its scores loaded by
	 * getLessonScores.
	 */
	public static List<Lesson> getUserLessons(long user_id){
		List<Lesson> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Lesson>();
			try {
				String selectionArgs[] = {String.valueOf(user_id)};
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"id","userId","appraise","status","num","count","fee","payId","lessonDate","sTime","eTime","notes"};
				Cursor c = db.query("lessons", columns, "userId=?", selectionArgs, null, null, null);
				while(c.moveToNext()){
					Lesson lesson = new Lesson();
					lesson.setId(c.getLong(c.getColumnIndex("id")));
					lesson.setUser_id(c.getInt(c.getColumnIndex("userId")));
					lesson.setAppraise(c.getInt(c.getColumnIndex("appraise")));
					lesson.setStatus(c.getInt(c.getColumnIndex("status")));
					lesson.setPayId(c.getInt(c.getColumnIndex("payId")));
					lesson.setNum(c.getInt(c.getColumnIndex("num")));
					lesson.setCount(c.getInt(c.getColumnIndex("count")));
					lesson.setFee(c.getInt(c.getColumnIndex("fee")));
					lesson.setNotes(c.getString(c.getColumnIndex("notes")));
					lesson.setLessonDate(c.getString(c.getColumnIndex("lessonDate")));
					lesson.setsTime(c.getString(c.getColumnIndex("sTime")));
					lesson.seteTime(c.getString(c.getColumnIndex("eTime")));
					lesson.setScores(getLessonScores(lesson.getId()));
					data.add(lesson);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * The status argument is fixed at 0, so only lessons with status 0 for this user are returned;
	 * setLessonFinished moves a lesson out of this set by writing status 1.
	 */
	public static List<Lesson> getUserLessonsByStatus(int user_id){
		List<Lesson> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Lesson>();
			try {
				String selectionArgs[] = {String.valueOf(user_id),String.valueOf(0)};
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"id","userId","appraise","status","num","count","fee","payId","lessonDate","sTime","eTime","notes"};
				// Both placeholders are filled in order: the first from user_id, the second with
				// 0.
				Cursor c = db.query("lessons", columns, "userId=? and status = ?", selectionArgs, null, null, null);
				while(c.moveToNext()){
					Lesson lesson = new Lesson();
					lesson.setId(c.getLong(c.getColumnIndex("id")));
					lesson.setUser_id(c.getInt(c.getColumnIndex("userId")));
					lesson.setAppraise(c.getInt(c.getColumnIndex("appraise")));
					lesson.setStatus(c.getInt(c.getColumnIndex("status")));
					lesson.setPayId(c.getInt(c.getColumnIndex("payId")));
					lesson.setNum(c.getInt(c.getColumnIndex("num")));
					lesson.setCount(c.getInt(c.getColumnIndex("count")));
					lesson.setFee(c.getInt(c.getColumnIndex("fee")));
					lesson.setNotes(c.getString(c.getColumnIndex("notes")));
					lesson.setLessonDate(c.getString(c.getColumnIndex("lessonDate")));
					lesson.setsTime(c.getString(c.getColumnIndex("sTime")));
					lesson.seteTime(c.getString(c.getColumnIndex("eTime")));
					lesson.setScores(getLessonScores(lesson.getId()));
					data.add(lesson);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Returns a lightweight Lesson with only id, user, date and times filled. Scores, fee, notes
	 * and the other fields keep the bean's defaults.
	 */
	public static List<Lesson> getLessonsByStatus(int statu){
		List<Lesson> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Lesson>();
			try {
				String selectionArgs[] = {String.valueOf(statu)};
				// lessonDate is sorted as it is stored, so the order is by date only when the
				// stored strings sort the same way as the dates they hold.
				String sql = "select id, userId,sTime,eTime,lessonDate from lessons where status = ? order by lessonDate asc";
				SQLiteDatabase db = helper.getReadableDatabase();
				Cursor c = db.rawQuery(sql, selectionArgs);
				while(c.moveToNext()){
					Lesson lesson = new Lesson();
					lesson.setId(c.getLong(c.getColumnIndex("id")));
					lesson.setUser_id(c.getInt(c.getColumnIndex("userId")));
					lesson.setsTime(c.getString(c.getColumnIndex("sTime")));
					lesson.seteTime(c.getString(c.getColumnIndex("eTime")));
					lesson.setLessonDate(c.getString(c.getColumnIndex("lessonDate")));
					data.add(lesson);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Returns all status-0 lessons for every user, fully filled with their scores, in storage
	 * order.
	 */
	public static List<Lesson> getPendingLessons() {
		List<Lesson> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Lesson>();
			try {
				String selectionArgs[] = {String.valueOf(0)};
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"id","userId","appraise","status","num","count","fee","payId","lessonDate","sTime","eTime","notes"};
				Cursor c = db.query("lessons", columns, "status = ? ", selectionArgs, null, null, null);
				while(c.moveToNext()){
					Lesson lesson = new Lesson();
					lesson.setId(c.getLong(c.getColumnIndex("id")));
					lesson.setUser_id(c.getInt(c.getColumnIndex("userId")));
					lesson.setAppraise(c.getInt(c.getColumnIndex("appraise")));
					lesson.setStatus(c.getInt(c.getColumnIndex("status")));
					lesson.setPayId(c.getInt(c.getColumnIndex("payId")));
					lesson.setNum(c.getInt(c.getColumnIndex("num")));
					lesson.setCount(c.getInt(c.getColumnIndex("count")));
					lesson.setFee(c.getInt(c.getColumnIndex("fee")));
					lesson.setNotes(c.getString(c.getColumnIndex("notes")));
					lesson.setLessonDate(c.getString(c.getColumnIndex("lessonDate")));
					lesson.setsTime(c.getString(c.getColumnIndex("sTime")));
					lesson.seteTime(c.getString(c.getColumnIndex("eTime")));
					lesson.setScores(getLessonScores(lesson.getId()));
					data.add(lesson);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Loads every lesson with no filter or ordering, and runs a separate scores query for each
	 * one.
	 */
	public static List<Lesson> getAllLessons(){
		List<Lesson> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Lesson>();
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"id","userId","appraise","status","num","count","fee","payId","lessonDate","sTime","eTime","notes"};
				Cursor c = db.query("lessons", columns, null, null, null, null, null);
				while(c.moveToNext()){
					Lesson lesson = new Lesson();
					lesson.setId(c.getLong(c.getColumnIndex("id")));
					lesson.setUser_id(c.getInt(c.getColumnIndex("userId")));
					lesson.setAppraise(c.getInt(c.getColumnIndex("appraise")));
					lesson.setStatus(c.getInt(c.getColumnIndex("status")));
					lesson.setPayId(c.getInt(c.getColumnIndex("payId")));
					lesson.setNum(c.getInt(c.getColumnIndex("num")));
					lesson.setCount(c.getInt(c.getColumnIndex("count")));
					lesson.setFee(c.getInt(c.getColumnIndex("fee")));
					lesson.setNotes(c.getString(c.getColumnIndex("notes")));
					lesson.setLessonDate(c.getString(c.getColumnIndex("lessonDate")));
					lesson.setsTime(c.getString(c.getColumnIndex("sTime")));
					lesson.seteTime(c.getString(c.getColumnIndex("eTime")));
					lesson.setScores(getLessonScores(lesson.getId()));
					data.add(lesson);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	/**
	 * Writes only the id, name, icon, phone and status fields; lessonCount, lessonFee, lastPayId
	 * and lessonYs get the table's defaults. Exceptions here are swallowed without logging.
	 */
	public static boolean insertUser(User user){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("userId", user.userId);
				values.put("name", user.name);
				values.put("icon", user.icon);
				values.put("phone",user.phone);
				values.put("status",user.status);
				long i = db.insert("users", null, values);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * Writes every User field, falling back to updateUser when the insert is rejected.
	 */
	public static boolean saveUser(User user){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("userId", user.userId);
				values.put("name", user.name);
				values.put("icon", user.icon);
				values.put("phone",user.phone);
				values.put("lessonCount",user.lessonCount);
				values.put("lessonFee",user.lessonFee);
				values.put("lastPayId", user.lastPayId);
				values.put("lessonYs", user.lessonYs);
				values.put("status", user.status);
				try {
					// insert reports a rejected row as -1 rather than throwing, which is what
					// sends control to the update branch.
					long i = db.insert("users", null, values);
					if(i > 0){
						// Only a fresh insert sets ret, so the result is false on the update path
						// even when updateUser changes the row.
						ret = true;
					} else {
						// insert failed (e.g. the user already exists), update the existing row instead
						updateUser(user);
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * Matches rows by lastPayId, not by user id, so every user sharing that lastPayId gets the new
	 * lessonYs.
	 */
	public static boolean updateUserLessonYs(int lastPayId,int lessonYs){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(lastPayId)};
				ContentValues values = new ContentValues();
	            values.put("lessonYs", lessonYs);
				int n = db.update("users", values, "lastPayId=?", whereArgs);
				if(n > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Overwrites name, icon, phone, lastPayId, lessonFee and lessonCount for the row with
	 * user.userId. Status and lessonYs are not written, so on the saveUser fallback they keep
	 * their stored values.
	 */
	public static boolean updateUser(User user){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(user.userId)};
				ContentValues values = new ContentValues();
	            values.put("userId", user.userId);
	            values.put("name", user.name);
	            values.put("icon", user.icon);
	            values.put("phone", user.phone);
	            values.put("lastPayId", user.lastPayId);
	            values.put("lessonFee", user.lessonFee);
	            values.put("lessonCount", user.lessonCount);
				int n = db.update("users", values, "userId=?", whereArgs);
				if(n > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Marks the lesson finished by writing status 1, which drops it from the status-0 queries such
	 * as getPendingLessons and getNextLessonTime.
	 */
	public static boolean setLessonFinished(long id){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(id)};
				ContentValues values = new ContentValues();
	            values.put("status", String.valueOf(1));
				int n = db.update("lessons", values, "id=?", whereArgs);
				if(n > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Builds a partial update: a null or empty name or phone, or a lessonFee of 0 or below, leaves
	 * that column unchanged. For example, ("", null, 0) adds nothing.
	 */
	public static boolean updateUserInfo(int id,String name,String phone,int lessonFee){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(id)};
				ContentValues values = new ContentValues();
				if(name != null && !name.equals("")){
					values.put("name", name);
				}
				if(phone != null && !phone.equals("")){
					values.put("phone", phone);
				}
				if(lessonFee > 0){
					values.put("lessonFee", lessonFee);
				}
				// With no values added, SQLiteDatabase.update throws IllegalArgumentException for
				// empty values; the catch turns that into false with nothing changed.
				int n =db.update("users", values, "userId=?", whereArgs);
				if(n > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public static boolean updateUserName(int id,String name){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(id)};
				ContentValues values = new ContentValues();
	            values.put("name", name);
				int n =db.update("users", values, "userId=?", whereArgs);
				if(n > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Stores the caller's lesson id explicitly, so a reused id fails the insert and returns false.
	 * Scores are not written here; use insertLessonScores or insertScores.
	 */
	public static boolean insertLesson(Lesson lesson){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("id", lesson.getId());
				values.put("userId", lesson.getUser_id());
				values.put("appraise", lesson.getAppraise());
				values.put("status",lesson.getStatus());
				values.put("payId",lesson.getPayId());
				values.put("num",lesson.getNum());
				values.put("count",lesson.getCount());
				values.put("fee",lesson.getFee());
				values.put("notes",lesson.getNotes());
				values.put("lessonDate",lesson.getLessonDate());
				values.put("sTime",lesson.getsTime());
				values.put("eTime",lesson.geteTime());
				long i = db.insert("lessons", null, values);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Each score is written under its own lessonId. Rows are inserted one by one with no
	 * transaction, and a row that fails is skipped silently.
	 */
	public static boolean insertScores(List<Score> scores){
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				for (Score score : scores) {
					ContentValues values = new ContentValues();
					values.put("lessonId", score.lessonId);
					values.put("name", score.name);
					values.put("type", score.type);
					values.put("score", score.score);
					try {
						db.insert("lessons_score", null, values);
					} catch (Exception e) {
					}
				}
				// true only means a helper was available and the loop finished. It does not mean
				// every row was stored; a null list throws and gives false.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Same as insertScores, except that every row is stored under the given lessonId, whatever
	 * each Score's lessonId holds.
	 */
	public static boolean insertLessonScores(long lessonId,List<Score> scores){
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				for (Score score : scores) {
					ContentValues values = new ContentValues();
					values.put("lessonId", lessonId);
					values.put("name", score.name);
					values.put("type", score.type);
					values.put("score", score.score);
					try {
						db.insert("lessons_score", null, values);
					} catch (Exception e) {
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * lessonDate is skipped when null or empty, but sTime and eTime are skipped only when null, so
	 * an empty string still overwrites them. If all three are skipped, update throws on empty
	 * values and the result is false.
	 */
	public static boolean updateLessonTime(long lessonId,String lessonDate,String sTime,String eTime){
		boolean update = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(lessonId)};
				ContentValues values = new ContentValues();
	            if(lessonDate != null && !lessonDate.equals("")){
	            	values.put("lessonDate", lessonDate);
	            }
	            if(sTime != null){
	            	values.put("sTime", sTime);
	            }
	            if(eTime != null){
	            	values.put("eTime", eTime);
	            }
				int n = db.update("lessons", values, "id=?", whereArgs);
				if(n > 0){
					update = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}
	/**
	 * Returns the lesson with this id together with its scores, or null when no row matches or no
	 * helper exists.
	 */
	public static Lesson getLesson(long lessonId) {
		Lesson lesson = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			try {
				String selectionArgs[] = {String.valueOf(lessonId)};
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"id","userId","appraise","status","num","count","fee","payId","lessonDate","sTime","eTime","notes"};
				Cursor c = db.query("lessons", columns, "id = ?", selectionArgs, null, null, null);
				if(c.moveToNext()){
					lesson = new Lesson();
					lesson.setId(c.getLong(c.getColumnIndex("id")));
					lesson.setUser_id(c.getInt(c.getColumnIndex("userId")));
					lesson.setAppraise(c.getInt(c.getColumnIndex("appraise")));
					lesson.setStatus(c.getInt(c.getColumnIndex("status")));
					lesson.setPayId(c.getInt(c.getColumnIndex("payId")));
					lesson.setNum(c.getInt(c.getColumnIndex("num")));
					lesson.setCount(c.getInt(c.getColumnIndex("count")));
					lesson.setFee(c.getInt(c.getColumnIndex("fee")));
					lesson.setNotes(c.getString(c.getColumnIndex("notes")));
					lesson.setLessonDate(c.getString(c.getColumnIndex("lessonDate")));
					lesson.setsTime(c.getString(c.getColumnIndex("sTime")));
					lesson.seteTime(c.getString(c.getColumnIndex("eTime")));
					lesson.setScores(getLessonScores(lesson.getId()));
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lesson;
	}
	/**
	 * Picks the first status-0 lesson of the user by lessonDate and formats it for display. It
	 * returns null when the user has no pending lesson.
	 */
	public static String getNextLessonTime(long user_id){
		String nextTime = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			try {
				String selectionArgs[] = {String.valueOf(user_id)};
				// Only lessonDate is ordered, so between two lessons on the same date the row
				// returned is whichever SQLite yields first, not the earlier start time.
				String sql = "select lessonDate,sTime,eTime from lessons where userId =? and status = 0 order by lessonDate asc";
				SQLiteDatabase db = helper.getReadableDatabase();
				Cursor c = db.rawQuery(sql, selectionArgs);
				if(c.moveToNext()){
					// formatted as "month.day   start - end"
					int[] arr = CalendarUtil.getDate(c.getString(c.getColumnIndex("lessonDate")), "-");
					// arr[1] and arr[2] are the second and third pieces that CalendarUtil.getDate
					// returns for the "-" separator, joined by a dot and followed by three spaces
					// and the time range.
					nextTime = arr[1]+"."+arr[2]+"   "+c.getString(c.getColumnIndex("sTime"))+" - "+c.getString(c.getColumnIndex("eTime"));
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nextTime;
	}
	/**
	 * Loads the scores of one lesson. lessonId is copied from the argument rather than read from
	 * the row, since the column is not selected.
	 */
	public static List<Score> getLessonScores(long lessonId){
		List<Score> data = null;
		SQLiteOpenHelper helper = AppStorage.getDbHelper();
		if(helper != null){
			data = new ArrayList<Score>();
			String selectionArgs[] = {String.valueOf(lessonId)};
			try {
				SQLiteDatabase db = helper.getReadableDatabase();
				String columns[] = {"name","type","score"};
				Cursor c = db.query("lessons_score", columns, "lessonId = ?", selectionArgs, null, null, null);
				while(c.moveToNext()){
					Score s = new Score();
					s.lessonId = lessonId;
					s.name = c.getString(c.getColumnIndex("name"));
					s.type = c.getInt(c.getColumnIndex("type"));
					s.score = c.getInt(c.getColumnIndex("score"));
					data.add(s);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Matches on both lessonId and type, so every score row of that type in the lesson gets the
	 * new value. The result is false when no row matches, and no row is created.
	 */
	public static boolean updateLessonScore(long lessonId,int type,int score){
		boolean update = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(lessonId),String.valueOf(type)};
				ContentValues values = new ContentValues();
	            values.put("score", score);
				int n = db.update("lessons_score", values, "lessonId=? and type = ?", whereArgs);
				if(n > 0){
					update = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}
	/**
	 * Sets status to 1 for the row whose "userId" column matches.
	 */
	public static boolean activateUser(int userId) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(userId)};
				ContentValues values = new ContentValues();
				values.put("status", 1);
				int i = db.update("users", values, "userId = ?", whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Sets appraise to 1 on the lesson with this id, and returns false when no such lesson exists.
	 */
	public static boolean setLessonAppraised(long id) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(id)};
				ContentValues values = new ContentValues();
				values.put("appraise", 1);
				int i = db.update("lessons", values, "id = ?", whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Replaces the notes column as given, so a null notes value clears it.
	 */
	public static boolean updateLessonNotes(long id,String notes) {
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(id)};
				ContentValues values = new ContentValues();
				values.put("notes", notes);
				int i = db.update("lessons", values, "id = ?", whereArgs);
				if(i > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Changes only name, sex and icon on the profile row with info's id. A null info throws inside
	 * the try and gives false.
	 */
	public static boolean updateMyInfo(MyInfo info){
		boolean ret = false;
		try {
			SQLiteOpenHelper helper = AppStorage.getDbHelper();
			if(helper != null){
				SQLiteDatabase db = helper.getWritableDatabase();
				String whereArgs[] = {String.valueOf(info.getId())};
				ContentValues values = new ContentValues();
	            values.put("name", info.getName());
	            values.put("sex", info.getSex());
	            values.put("icon", info.getIcon());
				int n = db.update("myInfo", values, "id=?", whereArgs);
				if(n > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
