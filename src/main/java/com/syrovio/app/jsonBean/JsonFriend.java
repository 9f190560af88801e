package com.syrovio.app.jsonBean;

/**申请加好友
 *
 */
public class JsonFriend {

	/**
	 * The id of the teacher asked to be a friend.
	 */
	private int id;		        //int	好友id

	/**
	 * Holds only the friend's id, set once here.
	 */
	public JsonFriend(int id) {
		this.id = id;
	}
}
