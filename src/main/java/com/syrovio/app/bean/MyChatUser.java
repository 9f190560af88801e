/*
 * Each MyChatUser is one row of the chat list. Its unread count starts at 0 and changes only
 * through incNewMsgC, which adds one per message, and clearNewMsgC, which resets it. There is no
 * setter for the count. The other fields are plain values read and written through accessors.
 */
package com.syrovio.app.bean;

/**
 * One conversation in the chat list, with its last message and unread count.
 */
public class MyChatUser {
	private int id;
	private String name;
	private String icon;
	private String lastMsg;
	private long lastTime;
	private int newMsgC;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLastMsg() {
		return lastMsg;
	}
	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public int getNewMsgC() {
		return newMsgC;
	}
	public void incNewMsgC() {
		newMsgC++;
	}
	public void clearNewMsgC() {
		newMsgC = 0;
	}
}
