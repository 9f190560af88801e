package com.syrovio.app.jsonBean;

/**查询某个老师技能列表
 *
 */
public class Json2015Bean {

    /**
     * Plain public fields, filled in by whoever uses the bean.
     */
    public int id;				//int	流水号
    public String name;			//String	技能名
    public int exp;			    //int	学习时间
    public String icon;		    //String	图标
    public String expName;		//String	行业化


}
