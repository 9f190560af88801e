// Stand-in for the share SDK, which no registry serves: the QZone handler; the app's keys are not
// needed, since no platform is reached here.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.h;

public class b extends SsoHandler {

	public b(Activity activity, String appId, String appKey) {
		super(h.QZONE);
	}
}
