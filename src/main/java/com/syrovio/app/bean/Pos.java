/*
 * Plain holder of coordinates and range, type, rank and id values.
 */
package com.syrovio.app.bean;

public class Pos  {

	public int x;
	public int y;
	public int s;//下拉 范围
	public int type;
	public int rank;
	public int id;
	
}
