/*
 * One payment record with its counts, fee, date and the lessons it covers.
 */
package com.syrovio.app.bean;

import java.util.List;

public class LessonPayLog {
public long payId; //付款记录的id
public int lessonCount;
public int lessonYs;
public int lessonFee;
public List<Lesson> lessons;//付款对应的课程
public String payDate;
}
