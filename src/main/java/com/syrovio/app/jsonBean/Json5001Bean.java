package com.syrovio.app.jsonBean;

/**添加课程
 *
 */
public class Json5001Bean {

    /**
     * Every field defaults to 0 or null, so the defaults noted below hold unless a caller sets
     * them.
     */
    public long courseid;   //long	课程流水id
    public String title;    //String	课程主题
    public int characters;  //int	课程特点和风格
    public int address;     //int	地址流水号
    public int remind;      //int	提醒时间选择
    public String startdate;//String	开始时间
    public String enddate;  //String	结束时间
    public int allday; //int	全天(0---否,1---是)
    /**
     * again is 0 for no repeat, then 1 daily, 2 weekly, 3 monthly and 4 yearly.
     */
    public int again;     //int	重复(详见手册附录3,default:0)
    public int perpetual; //int	永久(0---否,1---是)
    public String remarks;//String	备注

    /**
     * courseid:流水id		(默认:0)
     * title: 	课程主题
     * characters: 课程特点和风格
     * address: 流水号(不写默认就行)
     * remind: 	提醒时间选择(不写默认就行)
     * startdate:开始时间
     * enddate:结束时间
     * allday: 	(0---否,1---是)
     * again: 	重复(0-----不重复
     * 1-----每天
     * 2-----每周
     * 3-----每月
     * 4-----每年)
     * perpetual: 永远
     * remarks: 	备注信息
     */
}
