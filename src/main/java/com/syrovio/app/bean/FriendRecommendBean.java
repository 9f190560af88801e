/*
 * A Friend with accessors for the fields it inherits (id, name, icon, praise, active and friends),
 * plus two fields of its own: the applicant's message and the avatar as Base64 text. The getters
 * and setters only read and write those fields, with no checks or conversion.
 */
package com.syrovio.app.bean;

/**
 * A recommended teacher (reply 2010) or a friend application (reply 2001): a Friend with the
 * applicant's message and Base64 avatar.
 */
public class FriendRecommendBean extends Friend {
	/**
	 * The message sent with a friend application.
	 */
	private String msg;
	/**
	 * The avatar as Base64 text, kept apart from icon.
	 */
	private String iconBase64;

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
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public int getFriends() {
		return friends;
	}
	public void setFriends(int friends) {
		this.friends = friends;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getIconBase64() {
		return iconBase64;
	}
	public void setIconBase64(String iconBase64) {
		this.iconBase64 = iconBase64;
	}
}
