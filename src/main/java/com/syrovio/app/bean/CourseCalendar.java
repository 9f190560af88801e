package com.syrovio.app.bean;

/**
 * Mutable date and time parts; month and day are used as given, with no range check.
 */
public class CourseCalendar {
	public int year; //年份
	public int month; //月
	public int day; //日期
	public int hour; //小时
	public int min; //分
	public String weekday; //星期
	/**
	 * 
	 * 获取格式化字符串  yyyy-MM-dd H:mm
	 * */
	public String getDate() {
		String monthStr = month < 10?("0"+month):(""+month);
		String dayStr = day < 10?("0"+day):(""+day);
		return min < 10? (year+"-"+monthStr+"-"+dayStr+" "+hour+":0"+min):(year+"-"+monthStr+"-"+dayStr+" "+hour+":"+min);
	}
	
	/**
	 * Dot-separated date only, e.g. "2015.03.07"; both branches of the min test give the same
	 * result.
	 */
	public String getDotDate() {
		String monthStr = month < 10?("0"+month):(""+month);
		String dayStr = day < 10?("0"+day):(""+day);
		return min < 10? (year+"."+monthStr+"."+dayStr):(year+"."+monthStr+"."+dayStr);
	}
	
	/**
	 * Dash-separated date only, e.g. "2015-03-07"; the min test has no effect on the output.
	 */
	public String getDashDate() {
		String monthStr = month < 10?("0"+month):(""+month);
		String dayStr = day < 10?("0"+day):(""+day);
		return min < 10? (year+"-"+monthStr+"-"+dayStr):(year+"-"+monthStr+"-"+dayStr);
	}
	
	/**
	 * 
	 * 获取 几月几号
	 * */
	public String getDateStr() {
		return month +"月"+day+"日  "+weekday;
	}
	
	/**
	 * 
	 * 获取几点
	 * */
	public String getTimeStr() {
		String hourStr = String.valueOf(hour);
		if(hour < 10) {
			hourStr = "0" + hour;
		}
		return min < 10?(hourStr+":"+"0"+min):(hourStr+":"+min);
	}
	
	/**
	 * 
	 * @param   hour 小时
	 * @param   min 分
	 * */
	public void addCourseTime(int hour,int min) {
		this.hour = hour;
		this.min = min;
		
	}
	
	/**
	 * 
	 * @param year 年
	 * @param month 月
	 * @param day 天
	 * @param week 星期
	 * */
	public void addCourseDate(int year,int month,int day,String week) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.weekday= week;
	}
	
	/**
	 * 
	 * @param week 星期
	 * @param date {year,month,day,hour,min}
	 * */
	public void addDate(String week,int... date) {
		this.year = date[0];
		this.month = date[1];
		this.day = date[2];
		this.hour = date[3];
		this.min=date[4];
		this.weekday= week;
	}
	
}
