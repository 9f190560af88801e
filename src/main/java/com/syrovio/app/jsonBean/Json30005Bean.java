package com.syrovio.app.jsonBean;

/**修改头像
 *
 */
public class Json30005Bean {

    /**
     * The only field is the avatar value.
     */
    public String icon;			//String	用户头像
    /**
     * icon: 	用户头像
     */
    public Json30005Bean(String icon) {
        this.icon = icon;
    }
}
