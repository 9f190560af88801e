// Stand-in for the share SDK, which no registry serves: the content shared on Tencent Weibo.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent() {
		super(h.TENCENT);
	}
}
