// Stand-in for the share SDK, which no registry serves: the platforms that ShareHelper configures.
package com.umeng.socialize.bean;

public enum h {
	SINA, TENCENT, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS
}
