package com.syrovio.app.bean;

/**
 * One of the teacher's lesson addresses: id and name as a BaseBean has them.
 */
public class Address extends BaseBean {
	public Address(int id, String name) {
		super(id, name);
	}
}
