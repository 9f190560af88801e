/*
 * Serializable day entry giving a Chinese date label and a compact tag.
 */
package com.syrovio.app.bean;

import java.io.Serializable;

public class ClassButlerInfo implements Serializable {
	public int day;
	public int month;
	public int year;
	public int pos;//位置
	public int weekday;
	public boolean istoday;
	public Lesson lesson;
	
	public String getDate() {
		String week = "";
		// Weekday 1 is Monday through 7 Sunday; other values leave the week text empty.
		switch(weekday) {
		case 1: week = "星期一";break;
		case 2: week = "星期二";break;
		case 3: week = "星期三";break;
		case 4: week = "星期四";break;
		case 5: week = "星期五";break;
		case 6: week = "星期六";break;
		case 7: week = "星期日";break;
		}
		return istoday?("今天."+month+"月"+day+"日·"+week):(month+"月"+day+"日·"+week);
	}
	
	public String stringTodate() {
		String.valueOf(year);
		return "" ;
	}
	public String getTag() {
		// No separators: 2015, 1, 11 and 2015, 11, 1 both give "2015111".
		return year+""+month+""+day;
	}
}
