package com.syrovio.app.jsonBean;

/**查询老师信息
 *
 */
public class Json2000Bean {

	/**
	 * The teacher's id, the same "id" the 2000 reply carries.
	 */
	private int id;		        //int	老师id

	/**
	 * The id is fixed here; the bean has no setters.
	 */
	public Json2000Bean(int id) {
		this.id = id;
	}
}
