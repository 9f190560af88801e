// Stand-in for the share SDK, which no registry serves: the SMS share handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.h;

public class k extends SsoHandler {

	public k() {
		super(h.SMS);
	}
}
