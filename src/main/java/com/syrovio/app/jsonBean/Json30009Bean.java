package com.syrovio.app.jsonBean;

/**删除课表
 *
 */
public class Json30009Bean {

    public int week;			//int	属于一周的哪天
    public int cid;				//int	关联信息id(type=1时使用)

    /**
     * week: 	属于一周的哪天
     * cid: 	关联信息id(type=1时使用)
     */
    public Json30009Bean(int cid,int week) {
        // The constructor takes cid first and week second, which is the reverse of the field
        // order.
        this.week = week;
        this.cid = cid;
    }
}
