// Stand-in for the share SDK, which no registry serves: the WeChat handler, for a friend or, after
// d(true), for Moments; the app's keys are not needed, since no platform is reached here.
package com.umeng.socialize.weixin.a;

import android.app.Activity;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.sso.SsoHandler;

public class a extends SsoHandler {

	public a(Activity activity, String appId, String appSecret) {
		super(h.WEIXIN);
	}

	/** true: this handler shares on Moments instead. */
	public void d(boolean circle) {
		platform = circle ? h.WEIXIN_CIRCLE : h.WEIXIN;
	}
}
