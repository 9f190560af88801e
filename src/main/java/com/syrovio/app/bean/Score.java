/*
 * Serializable score entry tied to a lesson id, with name and type.
 */
package com.syrovio.app.bean;

import java.io.Serializable;

public class Score  implements Serializable{
	public long lessonId;
	public int score;
	public String name;
	public int type;
}
