/*
 * Holds int flags for screens and states plus one changeable boolean. Many names share a value;
 * LOGIN, USERS, TEACHER_CIRCLE, WEEK, YS and CLASS_OK are all 1, so a value alone does not show
 * which constant produced it.
 */
package com.syrovio.app.finals;

public class ClientCode {

	public static final int HOME_PAGE = 0;
	public static final int LOGIN=1;
	public static final int NOT_LOGIN=2;
	public static final int USERS=1;		//用户操作时的操作标记
	public static final int TEACHER_CIRCLE = 1;			//老师圈子
	public static final int COURSESTEWARD=2;    //课程管家
	public static final int MINE=3;                     //我的
	public static final int DUB_WEEKS = 2;		//两周
	public static final int CREATE_COURSE = 2;			//创建课程
	public static final int WEEK = 1;			//周
	public static final int DAY = 3;			//天
	public static final int WS = 0;				//未上课程
	public static final int YS = 1;				//已上课程，并点名
	public static final int CLASS_OK = 1;		//已上课程，未点名
	
	public class Class{
		public static final int OK = 1;
	}
	
	public class MAX{
		public static final int NAME_L = 6;
		public static final int PHONE_L = 11;
	}
	
	/** 
	 * 发送短信图片 
	 */
	public static final int SINGLE_THREAD_SEND_IMAGE_SMS = 5;
	/**
	 * The SINGLE_THREAD_ codes are distinct from each other: 1, 2, 3, 5 and 6.
	 */
	public static final int SINGLE_THREAD_SAVE_IMAGE = 2;
	public static final int SINGLE_THREAD_SAVE_AUDIO = 3;
	public static final int SINGLE_THREAD_DELETE_IMAGE_CACHE = 6;
	
	/** 
	 * 加载好友
	 */
	public static final int SINGLE_THREAD_LOAD_FRIEND = 1;
	
	/**
	 * The only non-final field here, so any code can set or clear it at run time.
	 */
	public static boolean CALENDAR_UPDATE = false;
}
