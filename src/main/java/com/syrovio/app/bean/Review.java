/*
 * Serializable name and id pair with no behaviour.
 */
package com.syrovio.app.bean;

import java.io.Serializable;

public class Review implements Serializable {
	public String name;
	public int id;
}
