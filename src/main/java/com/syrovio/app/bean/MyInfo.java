package com.syrovio.app.bean;

/**
 * Adds the session key to the teacher data.
 */
public class MyInfo extends TeacherInfo{
	private String uKey;
	public String getuKey() {
		return uKey;
	}

	public void setuKey(String uKey) {
		this.uKey = uKey;
	}

}
