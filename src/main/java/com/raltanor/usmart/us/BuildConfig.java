package com.raltanor.usmart.us;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
