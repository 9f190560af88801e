package com.syrovio.app.jsonBean;

import com.syrovio.app.finals.Content;
import com.syrovio.app.background.AppService;

/**用户登录
 *
 */
public class Json1Bean {
	private String  mPassword;				//String	密码
	private String mPhone;					//String	 Phone number
	private int userV;								//int	用户类型(4)
	private int vCode;              // int 版本号
    private String vName;           // String 版本名
    private int plat;               // int 设备名
    private String OSModel;         // String 手机类型
    private String OSSDK;           // String sdk版本
    private String OSRelease;       // String android 版本

	/**用户登陆
	 * @param phone		(Phone Number)
	 * @param pass      (password)
	 */

	public Json1Bean(String phone, String pass) {
		mPassword= pass;
		mPhone = phone;
		// The user type, version and device fields are read from Content and AppService when the
		// bean is built.
		userV = Content.USER_VERSION;
        // Later changes to AppService do not reach a bean that already exists.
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

    public int getUserV() {
		return userV;
	}

	public String getmPhone() {
		return mPhone;
	}

	public String getmPassword() {
		return mPassword;

	}
}
