/*
 * Plain pair of a long id and a date string, with no behaviour.
 */
package com.syrovio.app.bean;

public class ClassRemove {
	public long sid;
	public String date;
}
