/*
 * Static date helpers built on java.util.Calendar that work with 1-based months (January is 1),
 * converting from Calendar's 0-based MONTH by adding one. Each "current" getter reads a fresh
 * Calendar.getInstance(), and isToday and isCurrentMonth compare a CalendarDay against those
 * getters. getFirstWeekdayOfMonth builds the month's first day with getFirstDayOfMonth, then
 * renumbers the weekday so Monday is 1 and Sunday is 7. addDays is the exception: it takes a
 * 0-based month but returns a 1-based one.
 */
package com.syrovio.app.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
	/**
	 * 缓存的日期
	 */
	public static CalendarDay cachedDate;
	/**
	 * 星期
	 */
	public static String[] weekdayNames = new String[]{"周一","周二","周三","周四","周五","周六","周日"};

	/**
	 * 获得指定年月包含天数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDaysInMonth(int year,int month){
		// Any month above 12 becomes January of the next year, and any month below 1 becomes
		// December of the previous year. For example, (2023, 13) gives January 2024 and 31 days,
		// and (2023, -5) gives December 2022.
		if(month>12){
			month = 1;
			year++;
		}else if(month<1){
			month = 12;
			year--;
		}
		int[] monthArray = new int[]{31,28,31,30,31,30,31,31,30,31,30,31};
		// Gregorian leap rule: 2024 and 2000 give February 29 days, but 1900 gives 28.
		if((year%4==0 && year%100!=0)||(year%400==0)){
			monthArray[1] = 29;
		}
		try {
			return monthArray[month-1];
		} catch (Exception e) {
			e.getStackTrace();
		}
		return 0;
	}

	/**
	 * 获得当年
	 * @return 指定年
	 */
    public static int getCurrentYear(){
    	int year = Calendar.getInstance().get(Calendar.YEAR);
    	return year;
    }

    /**
     * 获得当月
     * @return 指定月
     */
    public static int getCurrentMonth(){
    	// Calendar.MONTH counts from 0, so adding one yields 1..12, the same range
    	// CalendarDay.month uses in isToday.
    	int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    	return month;
    }

    /**
     * 获得当天
     * @return 指定天
     */
    public static int getCurrentDay(){
    	int day = Calendar.getInstance().get(Calendar.DATE);
    	return day;
    }
    
    /**
     * 获得当前星期
     * @return 周几
     */
    public static int getCurrentWeekday() {
    	// Returns Calendar's raw numbering, with Sunday as 1 and Saturday as 7. This differs from
    	// getFirstWeekdayOfMonth, which uses Monday 1 to Sunday 7.
    	int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    	return weekday;
    }
    
    /**
     * 获得当前小时
     * @return 小时
     */
    public static int getCurrentHour() {
    	int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    	return hour;
    }
    
    /**
     * 获得当前分钟
     * @return
     */
    public static int getCurrentMinute() {
    	int minute = Calendar.getInstance().get(Calendar.MINUTE);
    	return minute;
    }
    

	/**
     * 获得下周一
     * @return
     */
    public static CalendarDay getNextWeekStart () {
    	Calendar calendar = Calendar.getInstance();
    	// Adds 1 to 7 days: on Monday (2) that is 7, on Saturday (7) 2 and on Sunday (1) 1, so the
    	// result is always the next Monday.
    	calendar.add(Calendar.DAY_OF_MONTH, (7-getCurrentWeekday()+1)%7+1);
    	return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static int[] addDays(int year, int month, int day, int addDays) {
    	 Calendar calendar = Calendar.getInstance();
         calendar.set(Calendar.YEAR, year);
         // The month goes straight into the 0-based MONTH field, so callers pass 0 for January.
         // The returned month is 1-based, so (2024, 0, 31, 1) yields {2024, 2, 1}, because add
         // rolls over the month boundary.
         calendar.set(Calendar.MONTH, month);
         calendar.set(Calendar.DAY_OF_MONTH, day);
         calendar.add(Calendar.DAY_OF_MONTH, addDays);
     	int[] newDate = new int[3];
     	newDate[0] = calendar.get(Calendar.YEAR);
     	newDate[1] = calendar.get(Calendar.MONTH)+1;
     	newDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
     	return newDate;
	}
	/**
	 * 获得指定月份第一天是星期几（周日为7）
	 * @param currentYear
	 * @param currentMonth
	 * @return
	 */
	public static int getFirstWeekdayOfMonth(int currentYear,int currentMonth){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getFirstDayOfMonth(currentYear, currentMonth));
		// DAY_OF_WEEK minus one gives Monday 1 through Saturday 6 and Sunday 0, and Sunday is then
		// remapped to 7.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK)-1;
        if (weekday == 0) {
            weekday = 7;
        }else if(weekday<0){
        	weekday = 0;
        }
		return weekday;
	}

	/**
	 * 获得指定月份第一天Date对象
	 * @param year
	 * @param month
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date getFirstDayOfMonth(int year,int month){
        String strMonth;
        // Zero-pads single-digit months, so (2024, 3) produces "2024-03-01" for the yyyy-MM-dd
        // pattern.
        if(month>9){
        	strMonth = "" +month;
        }else{
        	strMonth = "0"+month;
        }
        String s = year + "-" + strMonth + "-01";
        
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(s);
        } catch (ParseException e) {
            // On a parse failure only the message is printed, and null is returned.
            System.out.println(e.getMessage());
        }
        return date;
	}
	/**
	 * 判断指定日是否是当前实际当天
	 * @param date
	 * @return
	 */
	public static boolean isToday(CalendarDay date){
		// This only matches when date.month is 1-based, because getCurrentMonth adds one to
		// Calendar's month.
		if(date.year == getCurrentYear() && date.month == getCurrentMonth() && date.day == getCurrentDay()){
			return true;
		}
		return false;
	}
	/**
	 * 判断指定日期是否在当前实际月份
	 * @param date
	 * @return
	 */
	public static boolean isCurrentMonth(CalendarDay date){
		if(date.year == getCurrentYear() && date.month == getCurrentMonth()){
			return true;
		}
		return false;
	}
	
}
