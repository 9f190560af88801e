// Stand-in for the share SDK, which no registry serves: the Tencent Weibo sign-in handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.h;

public class n extends SsoHandler {

	public n() {
		super(h.TENCENT);
	}
}
