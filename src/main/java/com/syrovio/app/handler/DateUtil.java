/*
 * Date helpers built on the minute-precision pattern yyyy-MM-dd HH:mm: parsing, formatting,
 * midnight dates built from parts, weekday names, and picking the lessons that overlap a day.
 * filterLessonsOnDate parses each lesson's times through parseDateTime and compares them in epoch
 * milliseconds.
 */
package com.syrovio.app.handler;

import android.annotation.SuppressLint;
import android.util.Log;

import com.syrovio.app.bean.Lesson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

    /**
     * SimpleDateFormat is not thread-safe, so dateFromParts, parseDateTimeQuietly and
     * truncateToMinute use the per-thread holder below, not this shared instance.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @SuppressLint("SimpleDateFormat")
    private static ThreadLocal<DateFormat> dateFormatHolder = new DateFormatThreadLocal();
    /**
     * 86,400,000 ms.
     */
    public static long millisPerDay = 24 * 3600000L;

    /**
     * Throws on bad input; filterLessonsOnDate catches this per lesson.
     */
    public static Date parseDateTime(String dateTime) throws ParseException {
        return dateFormatHolder.get().parse(dateTime);
    }

    public static String formatDateTime(Date date) {
        return dateFormatHolder.get().format(date);
    }

    /**
     * The long is boxed, and DateFormat formats a Number as epoch milliseconds.
     */
    public static String formatMillis(long millis) {
        return dateFormatHolder.get().format(millis);
    }

    //设置时间为00：00
    public static Date dateFromParts(int... dateParts) {
        int year = dateParts[0], month = dateParts[1], day = dateParts[2];
        // Month is 1-based, as MM is. Parts are not padded, so (x, 3, 7) yields "x-3-7 00:00", and
        // the number fields of a SimpleDateFormat parse accept fewer digits. Returns null if
        // parsing fails.
        String datetime = "" + year + "-" + month + "-" + day + " 00:00";
        Date d = null;
        try {
            d = dateFormatHolder.get().parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Swallows parse failures and returns null.
     */
    public static Date parseDateTimeQuietly(String dateTime) {
        Date result = null;
        try {
            result = dateFormatHolder.get().parse(dateTime);
        } catch (ParseException e) {
        }
        return result;
    }

    public static String[] weekDayNames = new String[]{"周日", "周一", "周二", "周三", "周四",
            "周五", "周六",};

    public static String getWeekDayName(Date time) {
        // A null time falls back to the current time.
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            calendar.setTime(time);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDayNames starting at
        // Sunday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        dayOfWeek = dayOfWeek < 0 ? 0 : dayOfWeek;
        return weekDayNames[dayOfWeek];
    }

    /**
     * Formatting and re-parsing drops seconds and milliseconds, so 12:34:56.789 becomes
     * 12:34:00.000.
     */
    public static Date truncateToMinute(long millis) {
        Date d = null;
        String dtime = dateFormatHolder.get().format(millis);
        try {
            d = dateFormatHolder.get().parse(dtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
 
    /**
     * Keeps a lesson when start <= date + one day and date <= end. For a date at midnight D, a
     * lesson from 14:00 to 15:00 on D is kept, one that ends at 23:00 the day before is dropped,
     * and one that starts exactly at midnight after D is kept. Lessons whose times fail to parse
     * are logged and skipped, and a null list returns null.
     */
    public static List<Lesson> filterLessonsOnDate(Date date, List<Lesson> lessons) {
        if (lessons != null) {
            List<Lesson> tmpList = new ArrayList<Lesson>();
            for (Lesson lesson : lessons) {
                String sTime = lesson.getsTime();
                String eTime = lesson.geteTime();
                try {
                    Date taskStartTime = DateUtil.parseDateTime(sTime);
                    Date taskEndTime = DateUtil.parseDateTime(eTime);
                    Calendar sTimeOptdate = Calendar.getInstance();
                    sTimeOptdate.setTime(taskStartTime);
                    Calendar datenow = Calendar.getInstance();
                    datenow.setTime(date);
                    Calendar eTimeOptdate = Calendar.getInstance();
                    eTimeOptdate.setTime(taskEndTime);
                    if (sTimeOptdate.getTime().getTime() <= datenow.getTime().getTime() + DateUtil.millisPerDay
                            && datenow.getTime().getTime() <= eTimeOptdate.getTime().getTime()) {
                        tmpList.add(lesson);
                    }
                } catch (ParseException e) {
                    Log.i("error date",lesson.getsTime()+"=="+lesson.geteTime());
                }

            }

            return tmpList;
        }

        return null;
    }

}
