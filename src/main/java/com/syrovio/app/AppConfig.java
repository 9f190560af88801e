/*
 * Holds one compile-time constant, the debug switch, set to off.
 */
package com.syrovio.app;

public final class AppConfig {
	// 调试开关
	public static final boolean DEBUG = false;
}
