package com.welladex.bubblecandy;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
