// Stand-in for the share SDK, which no registry serves: the QQ handler; the app's keys are not
// needed, since no platform is reached here.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.h;

public class p extends SsoHandler {

	private String targetUrl;

	public p(Activity activity, String appId, String appKey) {
		super(h.QQ);
	}

	/** Sets the link a QQ share opens. */
	public void d(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
