package com.syrovio.app.jsonBean;

/**删除收藏
 *
 */
public class Json20010Bean {

    /**
     * Holds the id of the favourite to remove.
     */
    public long id;		//long	收藏序列号

    /** 删除收藏
     * @param id	long 	收藏序列号
     */
    public Json20010Bean(long id) {
        this.id = id;
    }

}
