/*
 * Captures adId, the version fields, platform and user type from AppService and Content when an
 * instance is created. Field initializers do this before the empty constructor body runs, and the
 * getters return those snapshot values.
 */
package com.syrovio.app.jsonBean;

import com.syrovio.app.finals.Content;
import com.syrovio.app.background.AppService;

/**广告解析
 *
 */
public class Json9Bean {
	private long adtime = AppService.adId;	        //long	开始时间
	private int userV = Content.USER_VERSION;			    //int	用户类型(4)
    private int vCode = AppService.appVersionCode;   // int app versionCode
    private String vName = AppService.appVersionName;// String app versionName
    private int plat = Content.APP_PLAT;	        // int device

    /**广告解析
     *
     */
	public Json9Bean() {
	}
	public long getAdtime() {
		return adtime;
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
	public int getUserV() {
		return userV;
	}

}
