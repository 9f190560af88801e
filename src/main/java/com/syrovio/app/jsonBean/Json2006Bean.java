package com.syrovio.app.jsonBean;

/**服务招生状态
 *
 */
public class Json2006Bean {

	/**
	 * Holds the subject id and nothing else.
	 */
	private int id;		        //int	科目id

	/**
     * id: 	科目id
     */
	public Json2006Bean(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
}
