package com.syrovio.app.bean;

/**
 * One chat message. type 1 is text, 4 a friend application (objectV then holds
 * {id, name, icon, active, praise, friends}); msgStatus 0 is received and 1 sent; status is the
 * delivery state the server reports.
 */
public class ChatMsg {
	private long id;
	private long time;
	private int fromUserId;
	private int toUserId;
	private int type;
	private int msgStatus;
	private int status;
	private String message;
	private String icon;
	private String name;
	private String fileName;
	/**
	 * Untyped. Only type 4 gives it a known shape, so check type before casting.
	 */
	private Object objectV;
	/**
	 * Starts true, so every message is clickable until setClickAble(false) is called.
	 */
	private boolean clickAble = true;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}
	public int getToUserId() {
		return toUserId;
	}
	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getMsgStatus() {
		return msgStatus;
	}
	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}
	/**
	 * Write-only: nothing in this class reads status back.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFileName() {
		return fileName;
	}
	public Object getObjectV() {
		return objectV;
	}
	public void setObjectV(Object objectV) {
		this.objectV = objectV;
	}
	/**
	 * True until a friend application has been answered.
	 */
	public boolean clickAble() {
		return clickAble;
	}
	public void setClickAble(boolean clickAble) {
		this.clickAble = clickAble;
	}
}
