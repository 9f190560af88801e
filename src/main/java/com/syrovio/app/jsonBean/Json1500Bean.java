/*
 * Holds a single message count, set once by the constructor and only read afterwards.
 */
package com.syrovio.app.jsonBean;

/**ios 推送消息
 *
 */
public class Json1500Bean {
    private int num;

    /**
     * num: 推送消息个数
     */
    public Json1500Bean(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
