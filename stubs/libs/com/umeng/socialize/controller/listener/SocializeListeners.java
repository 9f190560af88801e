// Stand-in for the share SDK, which no registry serves: the listener a share post reports to.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;

public class SocializeListeners {

	private SocializeListeners() {
	}

	public interface SnsPostListener {
		void onStart();

		/** statusCode 200 means the share reached the platform. */
		void onComplete(h platform, int statusCode, n entity);
	}
}
