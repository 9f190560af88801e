// Stand-in for the share SDK, which no registry serves: the content shared by SMS.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class SmsShareContent extends BaseShareContent {

	public SmsShareContent() {
		super(h.SMS);
	}
}
