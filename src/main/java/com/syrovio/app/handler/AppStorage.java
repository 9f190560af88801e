/*
 * Keeps the app's shared state in static fields and gives the rest of the app one place to read
 * and change it. Small values such as ad data and message drafts go to SharedPreferences, which
 * are opened through the Activity that AppManager currently tracks. Bitmaps are written to and
 * read from folders on external storage. The logged-in profile is rebuilt from AppDao into myInfo.
 * Chat messages and chat users are held only in memory. initStorage creates the DbHelper and then
 * loads user data, and most user methods dereference myInfo without a check, so they need a
 * logged-in user.
 */
package com.syrovio.app.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.ADImage;
import com.syrovio.app.bean.ChatMsg;
import com.syrovio.app.bean.Course;
import com.syrovio.app.bean.Friend;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.MyChatUser;
import com.syrovio.app.bean.MyInfo;
import com.syrovio.app.bean.Pos;
import com.syrovio.app.bean.Scheduling;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.bean.User;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.db.DbHelper;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json2000Bean;
import com.syrovio.app.util.AppManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AppStorage {

	/**
	 * SharedPreferences file names passed as prefName to the helpers below, so the same key in two
	 * files holds two separate values.
	 */
	static final String configPrefs = "myconfig";
	static final String editMsgPrefs = "editmsg";
	static final String adInfoPrefs = "INDEX_AD_INFO";
	/**
	 * Root folder on external storage; the subfolder names end in '/', so a full path is plain
	 * concatenation, e.g. rootDir + picDir + "a.png".
	 */
	static final String rootDir = Environment.getExternalStorageDirectory() + "/UUXTeacher/";
	static final String[] dirs = new String[] { "images/icon/", "images/pic/", "caches/" };
	static final String iconDir = dirs[0];
	static final String picDir = dirs[1];
	static final String cacheDir = dirs[2];

	/**
	 * Loaded by loadUserData; null means logged out (see isLoggedIn).
	 */
	static MyInfo myInfo = null;
	
	/**
	 * Used as the chat key and chat user id for notices in addSystemMsg, and for their icon name
	 * "1000.png".
	 */
	public static int systemUserId = 1000;   //系统账号, 也是通知消息

	/**
	 * Messages per peer user id, filled by addChatMsg, kept only in memory and emptied by
	 * clearUserData.
	 */
	private static Hashtable<Integer, List<ChatMsg>> chatMsgs = new Hashtable<Integer, List<ChatMsg>>();
	/**
	 * Chat list in insertion order; getChatUser searches it by id while removeChatUser removes by
	 * list index.
	 */
	private static List<MyChatUser> chatUsers = new ArrayList<MyChatUser>();
	/**
	 * Recomputed only by hasUnreadMsg; between calls it can be out of date.
	 */
	public static int unreadCount = 0;
	/**
	 * Set once by initStorage, and only when an Activity is available.
	 */
	static DbHelper dbHelper ;
	
	public static boolean isLoggedIn(){
		return myInfo != null;
	}
	
	
	/**
	 * Unchecked cast of whatever list saveAdInfo serialized; null when nothing is stored or it
	 * cannot be read back.
	 */
	public static List<ADImage> getAdInfo(){
		Object obj = readObject(adInfoPrefs, "adinfo");
		if(obj != null) return (List<ADImage>) obj;
		else return null;
	}
	
	/**
	 * The time is committed first and the list in a separate edit; getAdLastTime returns 0 until a
	 * time has been saved.
	 */
	public static void saveAdInfo(long lastTime, List<ADImage> adInfo){
		writeLong(adInfoPrefs, "lasttime", lastTime);
		writeObject(adInfoPrefs, "adinfo", adInfo);
	}
	
	public static long getAdLastTime(){
		return readLong(adInfoPrefs, "lasttime");
	}
	
	/**
	 * Draft text under a caller-chosen key; null when none is saved.
	 */
	public static String getEditMsg(String key){
		return readString(editMsgPrefs, key);
	}
	
	public static void saveEditMsg(String key, String value){
		writeString(editMsgPrefs, key, value);
	}
	
	public static void removeEditMsg(String key){
		removePref(editMsgPrefs, key);
	}
	
    /**
     * Null when logged out.
     */
    public static String getUserKey(){
    	return myInfo != null ? myInfo.getuKey() : null;
    }
	
	
	/**
	 * Every prefs helper opens the file through the Activity that AppManager currently tracks, so
	 * one must exist or the call throws NullPointerException; MODE_PRIVATE keeps the file private
	 * to the app.
	 */
	private static String readString(String prefName, String key){
		 Activity currentActivity = AppManager.getAppManager().currentActivity();
		 SharedPreferences settings = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	     return settings.getString(key, null);
	}
	
	private static long readLong(String prefName, String key){
		 Activity currentActivity = AppManager.getAppManager().currentActivity();
		 SharedPreferences settings = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	     // A missing key reads as 0.
	     return settings.getLong(key, 0);
	}
	
	private static void writeLong(String prefName, String key, long value){
		 Activity currentActivity = AppManager.getAppManager().currentActivity();
		 SharedPreferences.Editor editor = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		 editor.putLong(key, value);
		 // commit writes synchronously and blocks until the write is done.
		 editor.commit();
	}
	
	
	private static void writeString(String prefName, String key, String value){
		 Activity currentActivity = AppManager.getAppManager().currentActivity();
		 SharedPreferences.Editor editor = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		 editor.putString(key, value);
		 editor.commit();
	}
	
	/**
	 * Uses Java serialization, so value and everything it references must be Serializable; the
	 * bytes are turned into a string by ConvertUtil.bytesToHex because SharedPreferences stores no
	 * byte arrays.
	 */
	private static void writeObject(String prefName, String key, Object value) {
		Activity currentActivity = AppManager.getAppManager().currentActivity();
		SharedPreferences.Editor editor = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit(); 
	 	try { 
	 		//先将序列化结果写到byte缓存中，其实就分配一个内存空间 
	 		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
	 		ObjectOutputStream os = new ObjectOutputStream(bos); 
	 		//将对象序列化写入byte缓存 
	 		os.writeObject(value); 
	 		//将序列化的数据转为字符串保存 
	 		String hex = ConvertUtil.bytesToHex(bos.toByteArray()); 
	 		//保存该字符串 
	 		editor.putString(key, hex); 
	 		editor.commit(); 
	 	} catch (IOException e) { 
	 		e.printStackTrace(); 
	 	} 
	 }
	
	/**
	 * Reverses writeObject. A missing key, an empty string or any stream or class error all
	 * return null, so callers cannot tell these cases apart.
	 */
	private static Object readObject(String prefName, String key) {
		Activity currentActivity = AppManager.getAppManager().currentActivity();
		SharedPreferences prefs = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE); 
	 	try { 
	 		// A missing key skips decoding and falls through to the null return.
	 		if (prefs.contains(key)) { 
	 			String hex = prefs.getString(key, ""); 
	 			if (TextUtils.isEmpty(hex)) { 
	 				return null; 
	 			} else { 
	 				//将字符串转为数组，准备反序列化 
	 				byte[] bytes = ConvertUtil.hexToBytes(hex); 
	 				ByteArrayInputStream bis = new ByteArrayInputStream(bytes); 
	 				// Reading back needs the same classes that writeObject stored; if one is gone,
	 				// ClassNotFoundException below gives null.
	 				ObjectInputStream is = new ObjectInputStream(bis); 
	 				//返回反序列化得到的对象 
	 				return is.readObject(); 
	 			} 
	 		} 
	 	} catch (StreamCorruptedException e) { 
	 		e.printStackTrace(); 
	 	} catch (IOException e) { 
	 		e.printStackTrace(); 
	 	} catch (ClassNotFoundException e) { 
	 		e.printStackTrace(); 
	 	} 
	 	//所有异常返回null 
	 	return null; 
	}
	
	/**
	 * A missing key reads as false.
	 */
	private static Boolean readBoolean(String prefName, String key){
		 Activity currentActivity = AppManager.getAppManager().currentActivity();
		 SharedPreferences settings = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	     return settings.getBoolean(key, false);
	}
	
	private static void writeBoolean(String prefName, String key, Boolean value){
		 Activity currentActivity = AppManager.getAppManager().currentActivity();
		 SharedPreferences.Editor editor = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		 editor.putBoolean(key, value);
		 editor.commit();
	}
	

	/**
	 * Removing a key that is not there changes nothing.
	 */
	private static void removePref(String prefName, String key){
		 Activity currentActivity = AppManager.getAppManager().currentActivity();
		 SharedPreferences.Editor editor = currentActivity.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		 editor.remove(key);
		 editor.commit();
	}
	
	
    /**
     * Both paths end in '/', ready for a file name to be appended.
     */
    public static String getPicPath(){
	     return rootDir + picDir;
    }
    
    
    public static String getIconPath(){
    	return rootDir + iconDir;
    }

    /**
     * Makes the directory chain if it is missing and deletes any old file of that name; the
     * FileOutputStream that saveBitmap opens then creates the file anew.
     */
    private static File createFile(String dir, String name) throws IOException {
		File storeDir = new File(dir);
		if (!storeDir.exists())
			storeDir.mkdirs();

		File file = new File(dir + name);
		if (file.exists())
			file.delete();
		else
			file.createNewFile();
		return file;

	}

	private boolean fileExists(String dir, String name) {
		File file = new File(dir + name);
		return file.exists();
	}

	/**
	 * Writes PNG; the quality 100 has no effect on this lossless format. Any exception, including
	 * a null bitmap, is printed, and the File is still returned if createFile succeeded, so a
	 * non-null result does not prove the write worked; null comes back only when createFile threw.
	 */
	public  static File saveBitmap(String dir, String name, Bitmap bitmap) {
		File jpgFile = null;
		FileOutputStream outStream = null;
		try {
			jpgFile = createFile(dir, name);
			outStream = new FileOutputStream(jpgFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Flush and close are tried separately, so a failed flush still leads to close.
		if (outStream != null) {
			try {
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return jpgFile;
	}
	

	/**
	 * Null when the file is missing, when decodeFile cannot decode it, or when any exception is
	 * thrown.
	 */
	public static Bitmap loadBitmap(String dir, String filename) {
		Bitmap bitmap = null;
		try {
			String path = dir + filename;
			File f = new File(path);
			if (f.exists())
				bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {

		}
		return bitmap;
	}
	
	/**
	 * The DbHelper is created only once, from the current Activity (none yet leaves it null for
	 * a later call), but user data is reloaded on every call.
	 */
	public static void initStorage(){
		Log.v("xueyi", "===MyResources init===");

		if(dbHelper==null && AppManager.getAppManager().currentActivity() != null){
			Log.v("xueyi", "init  dbHelper....");
			dbHelper = new DbHelper(AppManager.getAppManager().currentActivity(), "UUXTeacher.db");
		}
		loadUserData();
	}
	
	/**
	 * Rebuilds myInfo from AppDao: the profile, then the friends for its id, all users and all
	 * lessons. When no profile is stored, myInfo becomes null, which means logged out.
	 */
	public static void loadUserData(){
		myInfo = AppDao.getMyInfo();
		if(myInfo != null) {
			myInfo.setFriend(AppDao.getFriends(myInfo.getId()));
			myInfo.setUsers(AppDao.getUsers());
			myInfo.setLessons(AppDao.getAllLessons());
			// Hands a TEACHER_INFO request built from the user id to AppService's sender.
			AppService.getInstance().getSender().put(ServiceCode.TEACHER_INFO, new Json2000Bean(myInfo.getId()));
		}
		Log.v("xueyi", "init  myInfo....:" + myInfo);
	}
	
	/**
	 * Linear search over myInfo's users; returns an empty string, never null, when logged out or
	 * when no user matches.
	 */
	public static String getUserName(int userId){
		if(myInfo==null) return "";
		List<User> users = myInfo.getUsers();
		if(users!=null && users.size()>0){
			for(User user : users){
				if(user.userId == userId) return user.name;
			}
		}
		return "";
	}
	
	/**
	 * Logs out: drops myInfo, wipes every table, empties the in-memory chat data and has
	 * TeacherCache reload lessons.
	 */
	public static void clearUserData(){
		myInfo = null;
		AppDao.clearAllTables();
		chatMsgs.clear();
		chatUsers.clear();
		TeacherCache.reloadLessons();
	}
	
    /**
     * Clearing comes before the insert, so only the new profile is stored. Each step runs only if
     * the one before returned true; e.g. clear true and insert false returns false without calling
     * loadUserData, leaving empty tables and the old myInfo.
     */
    public static boolean updateUserInfo(int userid, String userKey, String token, String cellPhone, String img){
    	boolean saved = AppDao.clearAllTables();
    	if(saved) saved = AppDao.insertMyInfo(userid, userKey, token, cellPhone, img);
		if(saved) loadUserData();
		return saved;
    }
	
	/**
	 * Throws NullPointerException when logged out.
	 */
	public static List<Friend> getFriends(){
		return myInfo.getFriend();
	}
	
	public static MyInfo getMyInfo(){
		return myInfo;
	}
	
	/**
	 * Each user goes to the database and to the in-memory list, so the two stay in step.
	 */
	public static void addUsers(List<User> users){
		for(User user : users){
			AppDao.saveUser(user);
			getMyInfo().addUser(user);
		}
	}

	/**
	 * Database first, then this user's friend cache is cleared so it is rebuilt, then the
	 * in-memory copy; save is only passed on to MyInfo.addFriend.
	 */
	public static void addFriend(Friend friend, boolean save){
		AppDao.addFriend(myInfo.getId(), friend);
		TeacherCache.clearFriends(myInfo.getId());
		myInfo.addFriend(friend.id, friend.icon, friend.name, friend.praise, friend.active, friend.friends, save);
	}

	public static void addFriends (List<Friend> friends, boolean save){
		for(Friend friend : friends){
			addFriend(friend, save);
		}
	}
	
	/**
	 * Adds every position before the line string for the same id. getPositions and getLines
	 * read these back.
	 */
	public static void savePositions(int num, String line, List<Pos> pos){
		for(Pos p : pos){
			AppDao.addFriendPatternPos(num, p);
		}
		AppDao.addFriendPatternLine(num, line);
	}
	
	/**
	 * On success the cache is cleared and the in-memory friends are reread from the database
	 * instead of one entry being removed; on failure nothing else changes.
	 */
	public static boolean removeFriend(int friendId){
		boolean deleted = AppDao.deleteFriend(myInfo.getId(), friendId);
		if(!deleted) return false;
		TeacherCache.clearFriends(myInfo.getId());
		myInfo.clearFriend();
		myInfo.setFriend(AppDao.getFriends(myInfo.getId()));
		return true;
	}

	/**
	 * Same pattern as removeFriend, without a cache to clear.
	 */
	public static boolean removeUser(long userId){
		boolean deleted = AppDao.deleteUser(userId);
		if(!deleted) return false;
		myInfo.clearUsers();
		myInfo.setUsers(AppDao.getUsers());
		return true;
	}
	
	/**
	 * Lesson ids are read before the lessons are deleted, because the scores are removed per
	 * lesson id and those rows are about to go.
	 */
	public static void deleteUserLessons(long userId){
		List<Lesson> lessons = AppDao.getUserLessons(userId);
		for(Lesson lesson : lessons){
			AppDao.deleteLessonScores(lesson.getId());
		}
		AppDao.deleteUserLessons(userId);
		myInfo.clearUser(userId);
		myInfo.clearUserLessons(userId);
		TeacherCache.clearUserCache();
	}
	
	/**
	 * Deletes this user's stored friends, re-adds each new one, then rereads from the database, so
	 * the in-memory list ends up matching the stored rows.
	 */
	public static void replaceFriends (List<Friend> friends) {
		AppDao.deleteFriendsByMyId(myInfo.getId());
		TeacherCache.clearFriends(myInfo.getId());
		myInfo.clearFriend();
		addFriends(friends, false);
		myInfo.setFriend(AppDao.getFriends(myInfo.getId()));
	}
	
    /**
     * Changes only the in-memory profile; nothing is written to the database.
     */
    public static void addCourses(List<Course> clist){
    	for(Course course : clist){
    		getMyInfo().addCourse(course);
    	}
    }


	/**
	 * Inserts only lessons whose id is not stored yet; existing rows are not updated and myInfo's
	 * lesson list is not touched.
	 */
	public static void addLessons(List<Lesson> lessons) {
		for(Lesson l : lessons){
			Lesson lesson = AppDao.getLesson(l.getId());
			if(lesson==null) AppDao.insertLesson(l);
		}
	}
	
	public static void saveSchedules(List<Scheduling> schedules){
	}
	
	/**
	 * A fixed file name in the pic folder, so every call points to the same file.
	 */
	public static Uri getAvatarUri(){
		return Uri.fromFile(new File(getPicPath(), "xueyi" + ".jpg") );
	}
	
	public static Uri getPicUri(String picName){
		return Uri.fromFile(new File(getPicPath(), picName) );
	}
	
	public static Uri getIconUri(String iconName){
		return Uri.fromFile(new File(getIconPath(), iconName));
	}
	public static DbHelper getDbHelper() {
		return dbHelper;
	}


	/**
	 * Positions that savePositions stored under this count.
	 */
	public static List<Pos> getPositions(int nodeCount) {
		return AppDao.getFriendPatternPos(nodeCount);
	}
	
	// Parses "1,2,3/4,5" into rows split by '/' and columns split by ','
	public static int[][] getLines(int nodeCount){
		// Null when no line is stored or it is empty.
		String line = AppDao.getFriendPatternLine(nodeCount);
		if(line!=null && line.length()>0){
			String[] tds = line.split("/");
			if(tds!=null){
				int[][] lines = new int[tds.length][];
				for(int i=0; i<tds.length; i++){
					String parts[] = tds[i].split(",");
					if(parts!=null){
						lines[i]= new int[parts.length];
						for(int j=0; j<parts.length; j++){
							// A part that is not a number throws NumberFormatException, e.g.
							// "1,,2" gives an empty middle part.
							lines[i][j] = Integer.parseInt(parts[j]);
						}
					}
				}
				return lines;
			}
		}
		return null;
	}
	
	
	/**
	 * Removes that user's messages and the entry at the index; an index out of range throws
	 * IndexOutOfBoundsException, and otherwise the result is true.
	 */
	public static boolean removeChatUser(int position){
		MyChatUser mc = chatUsers.get(position);
		if(mc!=null) {
			chatMsgs.remove(mc.getId());
			chatUsers.remove(position);
		}
		return true;
	}
	
	/**
	 * The live list, or null for a user with no messages yet.
	 */
	public static List<ChatMsg> getChatMsgs(int userId){
		return chatMsgs.get(userId);
	}
	
	/**
	 * unreadCount becomes the sum of each chat user's new-message count, e.g. 2 and 3 give 5, and
	 * the result says whether that sum is above zero.
	 */
	public static boolean hasUnreadMsg(){
		unreadCount=0;
		for(MyChatUser user : chatUsers){
			if(user.getNewMsgC()>0) unreadCount+=user.getNewMsgC();
		}
		return unreadCount>0;
	}

	/**
	 * Only the first message with a matching id is updated; an unknown user or id changes nothing.
	 */
	public static void updateMsgStatus(int userId, long msgId, int status){
		List<ChatMsg> chatMsgs = getChatMsgs(userId);
		if(chatMsgs!=null && chatMsgs.size()>0){
			for(ChatMsg cm : chatMsgs){
				if(cm.getId() == msgId) {
					cm.setStatus(status);
					break;
				}
			}
		}
	}
	
	/**
	 * A list is created the first time a user id is seen, and a chat user for a sender with none
	 * yet, named as a friend or a cached teacher, so the message is counted and listed.
	 */
	public static void addChatMsg(int userId, ChatMsg chatMsg, boolean incNew){
		if(chatMsg!=null){
			List<ChatMsg> chatMsgList = null;
			if(chatMsgs.containsKey(userId)){
				chatMsgList = chatMsgs.get(userId);
			} else {
				chatMsgList = new ArrayList<ChatMsg>();
				chatMsgs.put(userId, chatMsgList);
			}
			chatMsgList.add(chatMsg);
			// The icon name is the id plus ".png", e.g. "42.png".
			if(getChatUser(userId)==null) addChatUser(userId, teacherName(userId), userId + ".png");
			MyChatUser mcu = getChatUser(userId);
			// The last message and time follow whichever message was added last, whatever its own
			// time; with incNew false the unread count stays as it was.
			if(mcu!=null){
				mcu.setLastMsg(chatMsg.getMessage());
				mcu.setLastTime(chatMsg.getTime());
				if(incNew) mcu.incNewMsgC();
			}
		}
	}
	
	/**
	 * The teacher's name as a friend or in TeacherCache, else empty as a chat message's name.
	 */
	private static String teacherName(int userId){
		if(myInfo!=null && myInfo.getFriend()!=null){
			for(Friend f : myInfo.getFriend()){
				if(f.id==userId) return f.name;
			}
		}
		TeacherInfo t = TeacherCache.getTeacher(userId);
		return t!=null ? t.getName() : "";
	}
	
	/**
	 * The current time in milliseconds serves as both the message time and its id.
	 */
	public static void addSystemMsg(String msg, int type, Object objValue){
		// The notice chat user is created by the first notice.
		if(getChatUser(systemUserId)==null) addChatUser(systemUserId, "通知消息", systemUserId + ".png");
		ChatMsg msgObj = new ChatMsg();
		msgObj.setTime(System.currentTimeMillis());
		msgObj.setMessage(msg);
		msgObj.setMsgStatus(0);
		msgObj.setFromUserId(systemUserId);
		msgObj.setIcon(systemUserId + ".png");
		msgObj.setId(System.currentTimeMillis());
		msgObj.setType(type);
		msgObj.setObjectV(objValue);
		// incNew is true, so each notice adds one to the unread count.
		AppStorage.addChatMsg(systemUserId, msgObj, true);
	}
	
	/**
	 * Returns the shared list itself, so a caller's changes affect the chat state directly.
	 */
	public static List<MyChatUser> getChatUsers(){
		return chatUsers;
	}
	
	/**
	 * Appends without checking for an existing id; addChatMsg and addSystemMsg call getChatUser
	 * first.
	 */
	public static void addChatUser(int id, String name, String icon){
		MyChatUser chatUser = new MyChatUser();
		chatUser.setIcon(icon);
		chatUser.setName(name);
		chatUser.setId(id);
		chatUsers.add(chatUser);
	}
	
	/**
	 * First entry with the id, or null.
	 */
	public static MyChatUser getChatUser(int userId){
		for(MyChatUser user : chatUsers){
			if(user.getId()==userId) return user;
		}
		return null;
	}
	
}
