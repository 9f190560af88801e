package com.syrovio.app.jsonBean;

/**推荐好友 (2010) 与同步信息 (10007)
 *
 */
public class Json2010Bean {

	/**
	 * 1 for 2010 and after login, 2 after registering.
	 */
	private int type;		        //int	类型

	/**
	 * type is stored as given; nothing checks its value.
	 */
	public Json2010Bean(int type) {
		this.type = type;
	}
}
