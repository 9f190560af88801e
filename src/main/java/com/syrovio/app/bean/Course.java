/*
 * Course counters where gotoClass moves one lesson from remaining to attended, never taking the
 * remaining count below zero.
 */
package com.syrovio.app.bean;

public class Course {
	public int user_id;
	public long id;
	public int ctype;
	public int leson_course_fee;//单节课费
	public int pay_course_fee;//应收课费
	public int i_leson_num;//已上课时
	public int n_leson_num; //未上课时
	
	public void gotoClass() {
		i_leson_num++;
		if(n_leson_num > 0) {
			n_leson_num--;
		}
	}
}
