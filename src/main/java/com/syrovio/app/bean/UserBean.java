/*
 * Serializable user row carrying contact details, lesson and fee totals, and selection and
 * registration flags.
 */
package com.syrovio.app.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	public int id;
	public String name;
	public String phone;
	public String icon;
	public int lessonYs; //课程已上
	public int lessonFee; //支付课费
	public int lessonCount; //支付课时
	public String sortLetters;  //显示数据拼音的首字母
	public String nextClassTime;
	public boolean isCheck;
	public boolean isRegister;
	public int status;//是否签到
	/**
	 * Flips isCheck, so two calls restore the starting value.
	 */
	public void setCheck() {
		isCheck = !isCheck;
	}
}
