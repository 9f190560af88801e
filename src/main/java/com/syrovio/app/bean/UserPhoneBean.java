package com.syrovio.app.bean;

/**
 * A phone-book contact row; exist marks a number that is already one of the students.
 */
public class UserPhoneBean extends UserBean {
	/**
	 * False until set. It is a plain field without accessors.
	 */
	public boolean exist;

	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public boolean isCheck() {
		return isCheck;
	}
}
