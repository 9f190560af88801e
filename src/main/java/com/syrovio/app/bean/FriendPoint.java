/*
 * Static fields only, so every use shares one x, y pair.
 */
package com.syrovio.app.bean;

/**
 * 
 * 好友小圆点
 * */
public class FriendPoint  {
	public static float x;
	public static float y;
	
	
	public static int IMG_SMALL = 1;//小图 
	public static int IMG_BIG = 2; //大图
}
