// Stand-in for the share SDK, which no registry serves: the content shared on WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent() {
		super(h.WEIXIN_CIRCLE);
	}
}
