/*
 * Id and name pair whose ischeck flag starts true only when the three-argument constructor gets
 * equal id and cid.
 */
package com.syrovio.app.bean;

public class BaseBean  {
	public int id;
	public String name;
	public boolean ischeck;
	
	public BaseBean(int id,String name) {
		this.id = id;
		this.name = name;
	}
	public BaseBean(int id,int cid,String name) {
		this.id = id;
		this.name = name;
		if(id == cid) {
			ischeck = true;
		}
	}
}
