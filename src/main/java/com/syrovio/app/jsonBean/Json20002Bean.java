package com.syrovio.app.jsonBean;

/**增加收藏
 *
 */
public class Json20002Bean {

    public int studentid;       //int	学生流水号
    public String name;			//String	培训学校名称
    public String phone;        //String	教师电话
    /**
     * This is Integer rather than int, so it can stay null when not set.
     */
    public Integer fee;         //int	收费(0--无,1--热门,2--推荐,3--精品)

}
