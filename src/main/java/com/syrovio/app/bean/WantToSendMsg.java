/*
 * Outgoing message record whose id, time, tid, type and text are set once in the constructor and
 * only read afterwards; status has no setter or constructor argument, so it stays 0.
 */
package com.syrovio.app.bean;

public class WantToSendMsg {
	private int status; /**发送状态 */
	private long id; /**临时Id*/
	private long time;
	private int tid;
	private int type;/*msg 类型*/
	private String msg;
	
	public WantToSendMsg(long id,long time, int tid, int type,
			String msg) {
		this.id = id;
		this.time = time;
		this.tid = tid;
		this.type = type;
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public long getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public int getTid() {
		return tid;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
	
}
