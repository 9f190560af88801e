package com.syrovio.app.jsonBean;

/**添加课表
 *
 */
public class Json30008Bean {

    public int week;			//int	属于一周的哪天
    public int type;			//int	课程类型(0课程,1约课)
    /**
     * cid is only read when type is 1.
     */
    public int cid;				//int	关联信息id(type=1时使用)
    public String s_time;	    //String	开始时间
    public String e_time;		//String	结束时间
    public String addr;			//String	地址
}
