/*
 * Date group whose fee label joins count and per-lesson fee, e.g. 3 and 50.
 */
package com.syrovio.app.bean;

public class CourseGroupParent  {

	public String date;
	public int class_ws;
	public int cfee;
	public int count;
	
	public String getCfeeInfo() {
		return "收取" + count + "节 ¥" + cfee +"/节";
	}
}
