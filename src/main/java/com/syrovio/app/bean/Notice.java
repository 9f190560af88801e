/*
 * Plain holder of a message, an int read-state value and an id.
 */
package com.syrovio.app.bean;

public class Notice {
	public String msg;
	public int s; /** 已读状态 */
	public int id;
	
}
