// Stand-in for the share SDK, which no registry serves: a platform's sign-in handler, registered
// with the SDK's one Config; nothing signs in here.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.h;

import java.util.EnumMap;
import java.util.Map;

public abstract class SsoHandler {

	/** The registered handlers, one per platform. */
	public static final class Config {
		private final Map<h, SsoHandler> handlers = new EnumMap<h, SsoHandler>(h.class);

		private Config() {
		}

		public void a(SsoHandler handler) {
			handlers.put(handler.platform, handler);
		}
	}

	public static final Config CONFIG = new Config();

	protected h platform;

	protected SsoHandler(h platform) {
		this.platform = platform;
	}

	/** Registers this handler with the SDK. */
	public void i() {
		CONFIG.a(this);
	}
}
