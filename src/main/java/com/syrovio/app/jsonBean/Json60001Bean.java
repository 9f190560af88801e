package com.syrovio.app.jsonBean;

/**意见反馈
 *
 */
public class Json60001Bean {

    /**
     * Holds the feedback text.
     */
    public String content;		 //String	反馈内容

    /**
     * content: 	反馈内容
     */
    public Json60001Bean(String content) {
        this.content = content;
    }
}
