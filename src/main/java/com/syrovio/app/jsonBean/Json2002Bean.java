package com.syrovio.app.jsonBean;

/**服务招生状态
 *
 */
public class Json2002Bean {

	private int id;		//int	科目id
	/**
	 * s takes 0 to hide, 1 to show or 2 to delete, per the field note.
	 */
	private int s;		//int	状态(0--隐藏，1--显示,2--删除)

	/**
     * id: 	科目id
     * s: 	状态(0--隐藏，1--显示,2--删除)
     */
	public Json2002Bean(int id, int s) {
		this.id = id;
		this.s = s;
	}
	public int getId() {
		return id;
	}
	public int getS() {
		return s;
	}

}
