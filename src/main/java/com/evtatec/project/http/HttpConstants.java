/*
 * Holds the server endpoints used by the app's API calls, the image cache folder name and a
 * version string.
 */
package com.evtatec.project.http;

public class HttpConstants {
	public static final String GET_ADVERS = "http://push.appserver.example/Api/Nadv/getAdvIndexTow";
	public static final String CHECK = "http://push.appserver.example/Api/Verify/android_verify";
	public static final String SERIVCE_IP = "http://push.appserver.example/Api/Index/register";
	public static final String SERIVCE_CHECK = "http://push.appserver.example/Api/Index/verify";
	public static final String CHECKUPDATE = "http://push.appserver.example/Api/Version/index_android";
	/**
	 * The folder name is used by PushApplication to place the image loader's disk cache.
	 */
	public static String FOLDER_NAME ="tyun/cache";
	public static String VERSION ="1.3";
}
