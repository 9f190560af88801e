package com.syrovio.app.jsonBean;

public class Json5005Bean {

    /**
     * Public fields with no constructor.
     */
    public int type;        //类型
    public long sid;        //课程流水号
    /**
     * The old and new start and end dates sit side by side.
     */
    public String oldStartDate;//旧开始日期
    public String newStartDate;//新开始日期
    public String oldEndDate;//旧结束日期
    public String newEndDate;//新结束日期
    public int allday;  //全天
    public int again;       //重复
    public int perpetual;   //永远

    /**
     * type: 	类型
     * sid: 	课程流水号
     * oldStartDate: 	旧开始日期
     * newStartDate:	新开始日期
     * oldEndDate:	旧结束日期
     * newEndDate:	新结束日期
     * allday:  全天
     * again:	重复
     * perpetual:永远
     */
}
