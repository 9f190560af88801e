// Stand-in for the share SDK, which no registry serves: the content shared on QQ.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class QQShareContent extends BaseShareContent {

	public QQShareContent() {
		super(h.QQ);
	}
}
