// Stand-in for the share SDK, which no registry serves: the Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.h;

public class i extends SsoHandler {

	public i() {
		super(h.SINA);
	}
}
