/*
 * Each Lesson is a plain holder for one lesson row, and it is Serializable so it can travel inside
 * an Intent or Bundle. Apart from the accessors, the one piece of logic is addScore, which builds
 * a Score tied to this lesson's id and appends it. The scores list starts empty but can be
 * replaced, or set to null, through setScores.
 */
package com.syrovio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One lesson of a student, a row of the lessons table. lessonDate is "yyyy-MM-dd", sTime and
 * eTime are "HH:mm"; status 0 is pending and 1 done, appraise 1 means scored. name and register
 * are copied from the student for the calendar list.
 */
public class Lesson implements Serializable {
	/**
	 * The id is a long, and addScore copies it into each Score's lessonId.
	 */
	private long id;
	private int user_id;
	private int appraise;
	private int status;
	private int payId;
	private int num;
	private int count;
	private int fee;
	private String notes;
	private String lessonDate;
	private String sTime;
	private String eTime;
	/**
	 * Starts as an empty list, so getScores returns a list until setScores puts null here.
	 */
	private List<Score> scores = new ArrayList<Score>();
	private String name;
	private boolean register;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getAppraise() {
		return appraise;
	}
	public void setAppraise(int appraise) {
		this.appraise = appraise;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getPayId() {
		return payId;
	}
	public void setPayId(int payId) {
		this.payId = payId;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getFee() {
		return fee;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getLessonDate() {
		return lessonDate;
	}
	public void setLessonDate(String lessonDate) {
		this.lessonDate = lessonDate;
	}
	public String getsTime() {
		return sTime;
	}
	public void setsTime(String sTime) {
		this.sTime = sTime;
	}
	public String geteTime() {
		return eTime;
	}
	public void seteTime(String eTime) {
		this.eTime = eTime;
	}
	public List<Score> getScores() {
		return scores;
	}
	public void setScores(List<Score> scores) {
		this.scores = scores;
	}
	/**
	 * The Score takes the id this lesson has right now. Call setId first, or the score gets
	 * lessonId 0. A null list, left by setScores, is replaced with a new one.
	 */
	public void addScore(int type, String name, int value) {
		if (scores == null) {
			scores = new ArrayList<Score>();
		}
		Score score = new Score();
		score.lessonId = id;
		score.type = type;
		score.name = name;
		score.score = value;
		scores.add(score);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isRegister() {
		return register;
	}
	public void setRegister(boolean register) {
		this.register = register;
	}
}
