package com.syrovio.app.jsonBean;

/**查询某个游客（三转台下载附近课程）
 *
 */
public class Json3000Bean {

    /**
     * Address name only.
     */
    public String address;				//String	地址名称
}
