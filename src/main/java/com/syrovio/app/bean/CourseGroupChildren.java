/*
 * Plain holder of a date, a lesson count and a state value.
 */
package com.syrovio.app.bean;

public class CourseGroupChildren  {
	public String date;
	public int count; //第几节课
	public int state;
}
