package com.syrovio.app.calendar;

import java.io.Serializable;

public class CalendarDay implements Serializable
{

	private static final long serialVersionUID = 1L;

	public int year;

	/**
	 * Month is not validated after construction; the setters store any value as given.
	 */
	public int month; // 1 - 12, not like java

	public int day; // 1 - 31

	/**
	 * weekOfMonth and weekday are never set by the constructors and stay 0 until their setters
	 * are called.
	 */
	public int weekOfMonth;

	public int weekday;

	/**
	 * Set by the calendar views; 2 asks the calendar page to reload the month.
	 */
	public int state;

	public CalendarDay(int year, int month, int day)
	{
		// an out-of-range month rolls over into the adjacent year
		if (month > 12)
		{
			year++;
			month = 1;
		}
		else if (month < 1)
		{
			year--;
			month = 12;
		}

		this.year = year;
		this.month = month;
		this.day = day;
	}

	public CalendarDay()
	{

		this.year = CalendarUtils.getCurrentYear();
		this.month = CalendarUtils.getCurrentMonth();
		this.day = CalendarUtils.getCurrentDay();

	}

	/**
	 * Keeps year and month; the day is not checked against the month length.
	 */
	public static CalendarDay withDay(CalendarDay calendarDay, int newDay)
	{

		return new CalendarDay(calendarDay.year, calendarDay.month, newDay);
	}

	public static CalendarDay of(int year, int month, int day)
	{

		return new CalendarDay(year, month, day);
	}

	@Override
	public String toString()
	{
		// Month and day below 10 get a leading zero, so month 3 prints as 03; the year is not
		// padded.
		String month_str = this.month < 10 ? "0" + this.month : "" + this.month;
		String day_str = this.day < 10 ? "0" + this.day : "" + this.day;
		return this.year + "-" + month_str + "-" + day_str;
	}

	public int getYear()
	{

		return year;
	}

	public void setYear(int year)
	{

		this.year = year;
	}

	public int getMonth()
	{

		return month;
	}

	public void setMonth(int month)
	{

		this.month = month;
	}

	public int getDay()
	{

		return day;
	}

	public void setDay(int day)
	{

		this.day = day;
	}

	public int getWeekOfMonth()
	{

		return weekOfMonth;
	}

	public void setWeekOfMonth(int weekOfMonth)
	{

		this.weekOfMonth = weekOfMonth;
	}

	public void setDayOfWeek(int dayOfWeek)
	{

		this.weekday = dayOfWeek;
	}

	public int getDayOfWeek()
	{

		return weekday;
	}
}
