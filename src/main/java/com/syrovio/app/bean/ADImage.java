/*
 * Serializable holder for one advertisement image record: six private fields, each read and
 * written through its own plain getter and setter with no checks, so any value, including a null
 * string, is stored as given.
 */
package com.syrovio.app.bean;

import java.io.Serializable;

public class ADImage implements Serializable {
	private int id;
	private int adid;
	private String picurl;
	private String tourl;
	private String title;
	/**
	 * Held as a long, so values beyond the int range fit.
	 */
	private long unixtime;


	public int getId() {
		return id;
	}


	public int getAdid() {
		return adid;
	}


	public String getPicurl() {
		return picurl;
	}


	public String getTourl() {
		return tourl;
	}


	public String getTitle() {
		return title;
	}


	public long getUnixtime() {
		return unixtime;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setAdid(int adid) {
		this.adid = adid;
	}


	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}


	public void setTourl(String tourl) {
		this.tourl = tourl;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setUnixtime(long unixtime) {
		this.unixtime = unixtime;
	}
	
	
}
