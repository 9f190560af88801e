/*
 * Serializable schedule entry whose getTime parses the start and end strings with a shared format
 * into start and end clock texts and an hours-and-minutes duration.
 */
package com.syrovio.app.bean;

import com.syrovio.app.finals.Content;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Scheduling  implements Serializable  {

	public long id;
	public String title;
	public String startdate; //开始时间
	public String enddate; //结束时间
	public String remarks; //备注
	public String icon; //课程封面
	public String name; //学生姓名
	public boolean isRegister; //是否登记
	public int address; //地址
	public String address_name; //地址
	public int allday; //是否全天
	public int again; //重复
	public int remind; //提醒
	public int perpetual;//永久重复
	public int user_id;
	public long course_id;
	public int type;
	
	/**
	 * 
	 * @return {开始时间, 时长, 结束时间}
	 * */
	public String[] getTime() {
         SimpleDateFormat sdf = Content.sdf;
         Date start = null; 
		Date end = null; 
		 try {
			 // A parse failure is only printed, and the null date left behind makes setTime throw
			 // a NullPointerException.
			 start = sdf.parse(startdate);
			 end = sdf.parse(enddate); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(start);
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(end);
		
		String sTimeStr = null;
		String eTimeStr = null;
		
		// Only hour of day and minute are read, so the calendar dates never affect the duration.
		int sh = startCal.get(Calendar.HOUR_OF_DAY);
		int sm = startCal.get(Calendar.MINUTE);
		
		int eh = endCal.get(Calendar.HOUR_OF_DAY);
		int em = endCal.get(Calendar.MINUTE);
		
		if(sm < 10) {
			sTimeStr = sh+":"+"0"+sm;
		} else {
			sTimeStr = sh+":"+sm;
		}
		
		if(em < 10) {
			eTimeStr = eh+":"+"0"+em;
		} else {
			eTimeStr = eh+":"+em;
		}
		
		// Start 9:50 and end 11:20 give h 2 and m -30, which the borrow turns into 1 hour 30
		// minutes.
		int h = eh - sh;
		int m = em - sm;
		String tStr = null;
		if(m < 0) {
			// 结束分钟小于开始分钟时向小时借位
			h -= 1;
			m += 60;
		}
		
		// A whole-hour result drops the minute part, e.g. 9:00 to 11:00 gives "2小时".
		if(m != 0) {
			tStr = h + "小时" +m + "分";
		} else {
			tStr = h + "小时";
		}
    	
		return new String[] {sTimeStr,tStr,eTimeStr};
	}
	
}
