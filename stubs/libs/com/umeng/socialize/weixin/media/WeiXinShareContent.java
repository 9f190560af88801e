// Stand-in for the share SDK, which no registry serves: the content shared with a WeChat friend.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent() {
		super(h.WEIXIN);
	}
}
