package com.ch.weldeno.djssg.uc;

public final class BuildConfig {

	/**
	 * Whether the application was built in debugging mode.
	 */
	public static final boolean DEBUG = Boolean.valueOf("true");

}
