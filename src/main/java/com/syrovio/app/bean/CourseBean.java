/*
 * Serializable course slot holding lesson number, times, fee, date and a check flag, with no
 * behaviour.
 */
package com.syrovio.app.bean;

import java.io.Serializable;

public class CourseBean implements Serializable  {
	public int lessonNum;
	public long id;
	public String sTime;
	public String eTime;
	public int lessonCount; //第几节课
	public boolean ischeck;
	public int class_ws;
	public int cfee;
	public String date;
	
}
