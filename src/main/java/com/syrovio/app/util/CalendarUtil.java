/*
 * Builds month-grid rows for four consecutive months into the shared static calendarList, using
 * Android's MonthDisplayHelper: two months before the current one, the current month and the next.
 * initCalendar fills the list only while it is null or empty, and first stores the present date in
 * mRightNow, cur_year, cur_month and today. The two init helpers then move the shared mHelper one
 * month at a time and append each month's rows from initCalendars. Each row is an array of seven
 * ClassButlerCalendar cells with one-based months. Smaller helpers split date and time strings
 * into their parts.
 */
package com.syrovio.app.util;

import android.util.MonthDisplayHelper;

import com.syrovio.app.bean.ClassButlerCalendar;
import com.syrovio.app.bean.ClassButlerInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 系统日历的工具类。
 *
 * 系统日历是月日历，显示的是上一个月末尾的几天，当月的所有天数，和下个月开始的几天。
 */

public class CalendarUtil {

    /**
     * initCalendar must set this before either init helper runs, because both helpers read its
     * year and first day of week.
     */
    public static Calendar mRightNow = null;
    /**
     * MonthDisplayHelper类用来获得月日历上的日期，月，年数据
     */
    public static MonthDisplayHelper mHelper;
    /**
     * 日历显示的数据，所有数据都放在这个数列里面
     *
     * 每个元素是日历上的一行，7列。
     */
    public static List<ClassButlerCalendar[]> calendarList;
    /**
     * 今天日期
     */
    public static int today;

    /**
     * 今年
     */
    public static int cur_year;

    /**
     * 当月
     */
    public static int cur_month;

    /**
     * 显示选择哪个月的数据，0为默认显示第一个月的，1显示第二个月的。
     */
    public static int dataPosition;
    /**
     * ClassButlerInfo数据的集合列表：用于点击日历后，显示当天要做事情的列表
     */
    public static List<ClassButlerInfo> mList = null;

    /**
     * 是否初始化了CalendarUtil这个工具类的标志。
     */
    public static boolean initCalendar = false;

    /**
     * 初始化日历：当月前两个月、当月和下个月的月日历数据
     */
    public static void initCalendar() {

        // This guard keeps repeated calls from appending the four months again. A list that
        // already holds rows is kept as it is, even if the date has changed since it was built.
        if (calendarList == null || calendarList.size() == 0) {
            // 日历数据在MonthDisplayHelper中获得，放置在要显示的数据calendarList里面
            calendarList = new ArrayList<ClassButlerCalendar[]>();
            mRightNow = Calendar.getInstance();
            cur_year = mRightNow.get(Calendar.YEAR);
            cur_month = mRightNow.get(Calendar.MONTH);
            today = mRightNow.get(Calendar.DAY_OF_MONTH);
            // Earlier months are appended first, so the rows stay in date order. For a current
            // month of March, the rows for January and February come before those for March and
            // April.
            initPreviousTwoMonths(cur_month);
            initCurrentAndNextMonth(cur_month);

        }

        initCalendar = true;

    }

    /**
     * 当月之前两个月的数据
     */
    public static void initPreviousTwoMonths(int curMonth) {
        // 从当月往前退两个月
        mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), curMonth, mRightNow.getFirstDayOfWeek());
        // These two steps move back from the current month, and MonthDisplayHelper carries the
        // year change. For example, a January start lands on November of the year before.
        previousMonth();
        previousMonth();

        int count;
        // 前两个月的数据
        for (count = 0; count < 2; count++) {
            // Each pass appends one month's kept rows and then advances the shared helper. After
            // two passes, mHelper is back on the current month.
            calendarList.addAll(initCalendars(mHelper));
            nextMonth();
        }
    }

    /**
     * 当月和下个月的数据
     */
    public static void initCurrentAndNextMonth(int curMonth) {
        // 当前月数据
        mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), curMonth, mRightNow.getFirstDayOfWeek());
        int count;
        // 当月和下个月的数据
        for (count = 0; count < 2; count++) {
            // After this loop, mHelper has moved two months past the current month and stays
            // there.
            calendarList.addAll(initCalendars(mHelper));
            nextMonth();
        }
    }

    /**
     * 获得上个月的数据
     */
    public static void previousMonth() {
        // Both stepping methods change the shared mHelper in place, so every later user of mHelper
        // sees the new month.
        mHelper.previousMonth();
    }

    /**
     * 获得下个月的数据
     */
    public static void nextMonth() {
        mHelper.nextMonth();
    }

    /**
     * 初始化日历数据
     */
    public static List<ClassButlerCalendar[]> initCalendars(MonthDisplayHelper helper) {
        // 这里行代表星期，列代表一周的天

        int[] dimensions = {5, 7};

        // 5 : 5行，7:7列，日历数据
        ClassButlerCalendar[][] calendars = (ClassButlerCalendar[][]) Array.newInstance(ClassButlerCalendar.class,
                dimensions);
        ClassButlerCalendar[] rowCalendars = null;

        // 赋值给上层返回的列表
        List<ClassButlerCalendar[]> list = new ArrayList<ClassButlerCalendar[]>();
        int[] currentIntegers = null;
        int i = 0;
        int j;
        // The grid has five rows, so getDigitsForRow is called for row indexes 0 through 4 only.
        // Each call gives seven day numbers, with leading or trailing days from the neighbouring
        // months.
        while (i < calendars.length) {
            // postion:0,1,2,3,4：表示月日历的5行数据
            currentIntegers = helper.getDigitsForRow(i);
            // 当行数据，每列7个
            rowCalendars = new ClassButlerCalendar[7];
            for (j = 0; j < currentIntegers.length; j++) {
                // 第5行起有不在当月的日期就丢弃这一行
                if (i >= 4) {
                    // From row index 4 on, a single day outside the month discards the whole row.
                    // The fifth row is therefore kept only when all seven of its days belong to
                    // the month.
                    if (!helper.isWithinCurrentMonth(i, j)) {
                        rowCalendars = null;
                        break;
                    }
                }
                // MonthDisplayHelper months are zero-based, so the +1 below gives
                // ClassButlerCalendar a one-based month. For a March helper (2), an in-month digit
                // 15 becomes month 3, day 15.
                if (helper.isWithinCurrentMonth(i, j)) {

                    // currentIntegers[j]数据超过当月总天数，说明这是下个月开头的数据补齐的数据
                    if (currentIntegers[j] > helper.getNumberOfDaysInMonth()) {

                        // 下个月的1号开始的几天
                        rowCalendars[j] = new ClassButlerCalendar(helper.getYear(), helper.getMonth() + 2, 1);
                    }
                    // 当月数据值
                    else {
                        // The digit is the day of the month itself.
                        rowCalendars[j] = new ClassButlerCalendar(helper.getYear(), helper.getMonth() + 1,
                                currentIntegers[j]);
                    }
                } else {
                    // 当月第0行(第一排)的前几天数据补齐的上个月的数据
                    if (i == 0) {
                        // A second helper for the month before is built only to read that month's
                        // length. Row 0 is the only row whose out-of-month days come before the
                        // 1st.
                        MonthDisplayHelper previousHelper = new MonthDisplayHelper(helper.getYear(), helper.getMonth() - 1);

                        // 上个月的也没有那么多天，就直接从这个月开始了
                        if (currentIntegers[j] > previousHelper.getNumberOfDaysInMonth()) {
                            // A leading digit too large for the previous month is replaced by day
                            // 1 of the current month.
                            rowCalendars[j] = new ClassButlerCalendar(helper.getYear(), helper.getMonth() + 1, 1);
                        }
                        // 上个月有这么多天
                        else {

                            // 说明是1月，要跨年的。
                            if (helper.getMonth() == 0) {
                                // The leading days of a January grid belong to December of the
                                // year before. For example, digit 30 in year Y gives year Y-1,
                                // month 12, day 30.
                                rowCalendars[j] = new ClassButlerCalendar(helper.getYear() - 1, 12, currentIntegers[j]);
                            }
                            // 否则是正常的当月第0行前面的上个月的天数。
                            else {

                                // Because getMonth() is zero-based, using it unchanged names the
                                // previous month in one-based form. For a March helper (2), a
                                // leading 27 becomes month 2, day 27.
                                rowCalendars[j] = new ClassButlerCalendar(helper.getYear(), helper.getMonth(),
                                        currentIntegers[j]);
                            }
                        }
                    }
                    // 其他行不在当月的是下个月的数据
                    else {
                        // Out-of-month days in rows after row 0 belong to the following month.
                        // getMonth() + 2 gives that month in one-based form, so a March helper
                        // gives month 4.
                        rowCalendars[j] = new ClassButlerCalendar(helper.getYear(), helper.getMonth() + 2,
                                currentIntegers[j]);
                    }
                }
            }
            // A row cleared by the row-4 check is skipped, so the returned list holds either four
            // or five rows.
            if (rowCalendars != null) {
                // 添加列表数据
                list.add(rowCalendars);
            }
            i++;
        }

        return list;
    }

    /**
     * yyyy-MM-dd --> yyyy.MM.dd
     */
    public static String dateToDot(String date) {
        // Parts after the third are dropped. Fewer than three parts make getDateStr throw
        // ArrayIndexOutOfBoundsException.
        String[] array = getDateStr(date, "-");

        return array[0] + "." + array[1] + "." + array[2];
    }

    /**
     * @param time 时间"10:30"
     * @return 返回时间[10,30]，解析失败返回null
     */

    public static int[] getTime(String time) {
        // A null time throws here, outside the try, so it does not become a null result.
        String[] array = time.split("\\:");

        int[] result = new int[2];
        // Any failure becomes a null result, whether from a non-number or from a missing minute
        // part. Extra parts are ignored, so "10:30:15" gives [10,30].
        try {
            result[0] = Integer.parseInt(array[0]);
            result[1] = Integer.parseInt(array[1]);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 2014-12-16 --> [2014,12,16]
     */

    public static int[] getDate(String date, String separator) {

        // separator is used as a regex. A parse failure or fewer than three parts throws.
        String[] array = date.split(separator);

        return new int[]{Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2])};
    }

    /**
     * 2014-12-16 --> ["2014","12","16"]
     */

    public static String[] getDateStr(String date, String separator) {

        // The separator is treated as a regex. Parts after the third are dropped, and fewer than
        // three parts throw ArrayIndexOutOfBoundsException.
        String[] array = date.split(separator);

        return new String[]{array[0], array[1], array[2]};
    }

}
