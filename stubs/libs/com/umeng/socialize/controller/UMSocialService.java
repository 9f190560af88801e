// Stand-in for the share SDK, which no registry serves: keeps the share text and the content per
// platform; a share posted through it reaches no platform here and is reported as not sent.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.SsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

	/** The status of every post here: no platform is reached (200 would be a share that was). */
	private static final int NOT_SENT = 503;

	private final n entity = new n();
	private final Map<h, BaseShareContent> contents = new EnumMap<h, BaseShareContent>(h.class);
	private String shareText;

	UMSocialService() {
	}

	/** Sets the text shared where a platform's content gives none. */
	public void a(String shareText) {
		this.shareText = shareText;
	}

	/** Sets the content shared on the content's platform. */
	public void a(BaseShareContent content) {
		contents.put(content.platform, content);
	}

	/** The SDK's configuration, where the sign-in handlers are registered. */
	public SsoHandler.Config c() {
		return SsoHandler.CONFIG;
	}

	/** Shares this service's content on platform, reporting to listener. */
	public void postShare(Context context, h platform, SnsPostListener listener) {
		// Both callbacks run at once here; the real SDK reports only after posting.
		listener.onStart();
		listener.onComplete(platform, NOT_SENT, entity);
	}
}
