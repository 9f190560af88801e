/*
 * Mutable form state for creating a course, with start and end moments kept in two inner calendar
 * objects that the add methods fill field by field. The inner class is not static, so each
 * calendar belongs to its enclosing instance, and two of its getters return null until their
 * fields are set.
 */
package com.syrovio.app.bean;

import android.graphics.Bitmap;

public class CreateCourse{
	public long courseid;//课程Id
	public int studentid; //学生 Id
	public String stu_name; //学生 姓名
	public String title; //课程主题
	public int address; //地址
	public CourseCalendar startdate = new CourseCalendar();
	public CourseCalendar enddate= new CourseCalendar();
	public int allday; //是否全天
	public int again; //重复
	public int remind; //提醒
	/**
	 * Starts empty rather than null.
	 */
	public String remarks = ""; //备注
	public Bitmap icon;
	
	public void addStudent(int id,String name,long courseId) {
		studentid = id;
		stu_name = name;
		courseid = courseId;
	}
	
	public void addStartDate(int year,int month,int day,String week) {
		startdate.year = year;
		startdate.month = month;
		startdate.day = day;
		startdate.weekday= week;
	}
	
	public void addStartTime(int hour,int min) {
		startdate.hour = hour;
		startdate.min = min;
		
	}
	
	public void addEndDate(int year,int month,int day,String week) {
		enddate.year = year;
		enddate.month = month;
		enddate.day = day;
		enddate.weekday= week;
	}
	
	public void addEndTime(int hour,int min) {
		enddate.hour = hour;
		enddate.min =min;
		
	}
	
	public class CourseCalendar {
		public int year; //年份
		public int month; //月
		public int day; //日期
		public int hour; //小时
		public int min; //分
		public String weekday; //星期
		/**
		 * 
		 * 获取格式化字符串  2015-1-1 12:30
		 * */
		public String getDate() {
			return min < 10? (year+"-"+month+"-"+day+" "+hour+":0"+min):(year+"-"+month+"-"+day+" "+hour+":"+min);
		}
		
		/**
		 * 
		 * 获取 几月几号
		 * */
		public String getCDate() {
			// Null until month and day are positive and a weekday string is set, e.g. month 0
			// gives null.
			return month > 0 && day > 0&& weekday != null ? (month +"月"+day+"日   "+weekday):null;
		}
		
		/**
		 * 
		 * 获取几点
		 * */
		public String getTime() {
			// Null when hour is 0, so midnight reads as unset; minutes under 10 get a leading
			// zero, e.g. 9 and 5 give "9:05".
			return hour > 0? (min < 10?(hour+":0"+min):(hour+":"+min)):null;
		}
	}
	
}
