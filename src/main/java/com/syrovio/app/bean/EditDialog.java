/*
 * Plain holder of a title, a name and an int icon value.
 */
package com.syrovio.app.bean;

public class EditDialog {
	public String title;
	public String name;
	public int icon;
	
}
