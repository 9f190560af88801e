// Stand-in for the share SDK, which no registry serves: the content shared on Sina Weibo.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent() {
		super(h.SINA);
	}
}
