/*
 * Holds app-wide values: server addresses for requests, downloads and images, client identity
 * numbers, reminder and repeat labels, a shared date format and share texts.
 */
package com.syrovio.app.finals;

import java.text.SimpleDateFormat;

public class Content {

	public static final String LINE = "-";
	public static final String DOT = ".";
	
	/** 
	 * 人民币符号 
	 */
	public static final String RMB = "\u00a5";
	
	/** 
	 * 是否调试 
	 */
	public static boolean DEBUG = false;
	/** 
	 * 用户版本号
	 */
	public static int USER_VERSION = 1;
	/** 
	 * 手机类型
	 */
	public static int APP_PLAT = 1;
	/** 
	 * 渠道
	 */
	public static int CID = 9;
	
	/**
	 * Built once at class load from CID and USER_VERSION; changing those fields later does not
	 * change this string.
	 */
	public static String downApkUrl = "http://service.example/share.jsp?c="+CID+"&u=1000&app="+USER_VERSION;

	/**
	 * HttpSyncThread posts every request to this address.
	 */
	public static String httpUrl = "http://service.example/portal";
	
	public static String downloadPicUrl = "http://service.example/image";
	
	/**
	 * Reminder choices in order, from at class time (index 0) to two days before (index 7).
	 */
	public static final  String[] reminds = new String[]{"上课时间","5分钟前","15分钟前","30分钟前","1小时前","2小时前","1天前","2天前"};
	public static final String[] again = new String[]{"不重复","每天","每周","每月"};
	
	/**
	 * Year-month-day then 24-hour hour and minute; one instance is shared by everything that uses
	 * this field.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static String APPNAME = "示例应用";
	public static String UUX_TEL = "010-00000000";
	
	public static String INVITE_SYN_COURSE = "我在示例应用创建了课程,通过示例应用可以很方便地管理我们的课程,快来下载同步课程吧http://service.example?u=";
	public static String SHARE_CONTENT = "我在使用示例应用,通过示例应用可以很快找到合适你的老师或学生,还能够很方便同步管理课程,快来下载试试吧http://service.example?u=";
}
