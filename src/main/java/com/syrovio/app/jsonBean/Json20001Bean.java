package com.syrovio.app.jsonBean;

/**获取校内公告
 *
 */
public class Json20001Bean {

    /**
     * Public fields with no constructor, so each one starts at 0 or null.
     */
    public int status;				//int	状态
    public String name;				//String	公告名称
    public String phone;			//String	教师电话
    public int fee;					//int	费用
    public int pay;					//int	收费(0--无,1--热门,2--推荐,3--精品)
    public int czs;					//int	观看数
    public int csx;					//int	分享数
    public int cys;					//int	评论数

}
