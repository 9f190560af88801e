// Stand-in for the share SDK, which no registry serves: the content shared on QZone.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent() {
		super(h.QZONE);
	}
}
