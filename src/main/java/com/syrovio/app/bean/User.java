package com.syrovio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是老师或学生对象，有相同的属性
 * 
 * */
public class User {
	public int userId;
	public String icon;
	public String name; //老师或学生名
	public String phone; //手机号码
	public int lessonCount; //课数
	public int lessonFee; //学费
	public int lessonYs; //已上课费
	public int lastPayId; //支付记录ID
	public int status; //登记状态
	public List<Lesson> lessons=new ArrayList<Lesson>();

}
