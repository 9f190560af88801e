/*
 * Plain holder of an id, type, name and two message texts.
 */
package com.syrovio.app.bean;

public class HomePageItem {

	public long lid;
	public int type;
	public String name;
	public String msg;//需要显示的信息
	public String rect_msg; //弹窗信息
}
