package com.syrovio.app.bean;

/**
 * 
 * 我的好友数据
 * */
public class Friend {
	public String name;
	public int id;
	public String icon;
	public int praise;//点赞数
	public int active; //活跃值
	public int friends;//好友数
	public int sex; //用户类型
	public boolean isNewAdd;
	
}
