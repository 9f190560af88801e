/*
 * Holds a phone number and password together with client details captured at construction. User
 * type, platform and channel id come from Content constants, and app version and device fields
 * come from AppService statics. The constructor copies each value once into a field, so later
 * changes to those statics do not reach an existing instance. Only cid can be replaced afterwards,
 * through setCid.
 */
package com.syrovio.app.jsonBean;

import com.syrovio.app.finals.Content;
import com.syrovio.app.background.AppService;

/**用户登录
 *
 */
public class Json5Bean {
	private String mPhone;					//String	 Phone number
	private String mPassword;				//String	密码
	private int userV;								//int	用户类型
    private int vCode;              // int 当前版本号
    private String vName;           // String  版本名
    private int plat;               // int 设备类型
    private String OSModel;         // String 手机类型
    private String OSSDK;           // String sdk版本
    private String OSRelease;       // String android 版本
    private int cid;                // 了解到app的渠道

    /**
     * Both arguments are stored as given, with no check for null or empty values.
     */
    public Json5Bean(String phone, String pass) {
        mPassword= pass;
        mPhone = phone;
        userV = Content.USER_VERSION;
        vCode = AppService.appVersionCode;
        vName = AppService.appVersionName;
        plat = Content.APP_PLAT;
        OSModel = AppService.deviceModel;
        OSSDK = AppService.sdkVersion;
        OSRelease = AppService.osVersion;
        cid = Content.CID;
	}

    public int getVCode() {
        return vCode;
    }

    public String getVName() {
        return vName;
    }

    public int getPlat() {
        return plat;
    }

    public String getOSModel() {
        return OSModel;
    }

    public String getOSSDK() {
        return OSSDK;
    }

    public String getOSRelease() {
        return OSRelease;
    }

    public String getmPhone() {
		return mPhone;
	}

	public String getmPassword() {
		return mPassword;
	}

	public int getUserV() {
		return userV;
	}

    public int getCid() {
        return cid;
    }

    /**
     * Replaces the channel id that the constructor took from Content.CID.
     */
    public void setCid(int cid) {
        this.cid = cid;
    }
}
