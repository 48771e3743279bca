package com.evtatec.project.app584;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
