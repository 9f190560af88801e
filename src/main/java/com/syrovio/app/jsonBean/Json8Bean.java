package com.syrovio.app.jsonBean;

import com.syrovio.app.finals.Content;
import com.syrovio.app.background.AppService;

/**发送验证码
 *
 */
public class Json8Bean {

	private String mPhone;				//String	手机号
	private String mCode;				//String	验证码
	private int userV;								//int	用户类型(4)
    private int vCode;              // int app versionCode
    private String vName;           // String versionName
    private int plat;               // int device
    private String OSModel;         // String 手机类型
    private String OSSDK;           // String sdk版本
    private String OSRelease;       // String android 版本

    /**验证码
     * @param phone 手机号
     * @param code  验证码
     */
	public Json8Bean(String phone, String code) {
		// Version and device fields are copied when the bean is built.
		mCode = code;
		mPhone = phone;
		userV = Content.USER_VERSION;
        vCode = AppService.appVersionCode;
        vName = AppService.appVersionName;
        plat = Content.APP_PLAT;
        OSModel = AppService.deviceModel;
        OSSDK = AppService.sdkVersion;
        OSRelease = AppService.osVersion;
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

	public String getmCode() {
		return mCode;

	}

	public int getUserV() {
		return userV;
	}
}
