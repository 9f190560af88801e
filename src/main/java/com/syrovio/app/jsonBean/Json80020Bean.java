package com.syrovio.app.jsonBean;

/**获取消息
 *
 */
public class Json80020Bean {

    /**
     * The teacher whose messages are asked for; page gives the page.
     */
    public long userId;		//long	教师流水号
    public int page;			//int	页数

    /** 获取消息
     *
     * @param userId	long	教师流水号
     * @param page	int	页数
     */
    public Json80020Bean(long userId, int page) {
        this.userId = userId;
        this.page = page;
    }
}
