package com.syrovio.app.jsonBean;

/**修改老师
 *
 */
public class Json30001Bean {

    public String name;         //String	姓名
    public String intro;        //String	简介
    public String exp;          //String	经验
    public String school;       //String	毕业学校
    /**
     * These boxed fields start as null, so they can be told apart from a value of 0.
     */
    public Integer pro = null;  //int	专业(教育专业)
    public Integer sex = null;  //int	性别(0---女,1---男)
    public Integer edu = null;  //int	授课对象(0---初级,1---高级)
}
