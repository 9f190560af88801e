/*
 * Mutable year, month and day value with a colour, a today flag and a class flag, exposing the
 * date as a packed integer and as a dash-joined tag.
 */
package com.syrovio.app.bean;

public class ClassButlerCalendar {
	protected int year;
	protected int month;
	/**
	 * Defaults to 1, but the only constructor always overwrites it.
	 */
	protected int mDayOfMonth = 1;
	protected String colour;
	protected boolean today;
	public boolean isClass;
	
	public ClassButlerCalendar(int year, int month, int mDayOfMonth) {
		this.year = year;
		this.month = month;
		this.mDayOfMonth = mDayOfMonth;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getmDayOfMonth() {
		return mDayOfMonth;
	}
	public void setmDayOfMonth(int mDayOfMonth) {
		this.mDayOfMonth = mDayOfMonth;
	}
	public String getColour() {
		return colour;
	}
	public void setColour(String colour) {
		this.colour = colour;
	}
	public boolean isToday() {
		return today;
	}
	public void setToday(boolean today) {
		this.today = today;
	}
	/**
	 * Packs the date as yyyymmdd while month and day stay under 100, e.g. 2015, 3, 7 gives
	 * 20150307, so later valid dates give larger numbers.
	 */
	public int getIntegerDate() {
		return year*10000+month*100+mDayOfMonth;
	} 
	/**
	 * Joins the numbers with '-', e.g. 2015, 3, 7 gives "2015-3-7".
	 */
	public String getTag() {
		return year+"-"+month+"-"+mDayOfMonth;
	}
}
