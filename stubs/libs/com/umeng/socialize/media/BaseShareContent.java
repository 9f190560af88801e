// Stand-in for the share SDK, which no registry serves: what is shared on one platform (text,
// title, link, image); UMSocialService keeps one per platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.h;

public abstract class BaseShareContent {

	public final h platform;
	private String text;
	private String title;
	private String targetUrl;
	private UMediaObject media;

	protected BaseShareContent(h platform) {
		this.platform = platform;
	}

	public void d(String text) {
		this.text = text;
	}

	public void a(String title) {
		this.title = title;
	}

	/** Sets the link the share opens. */
	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void a(UMediaObject media) {
		this.media = media;
	}
}
