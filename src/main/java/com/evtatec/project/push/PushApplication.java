/*
 * Prepares process-wide state when the app starts. It sets up the image loader, records the
 * package version name, and parses assets/argument.xml into static fields that activities read
 * later. If parsing throws, the exception is printed and data and the copied keys keep their
 * previous values, which at start are null.
 */
package com.evtatec.project.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evtatec.project.http.HttpConstants;
import com.evtatec.project.model.Data;
import com.evtatec.project.util.SaxBookParser;

import java.io.File;
import java.io.InputStream;

public class PushApplication extends Application {
	public static String APPID;  
	public static String MERCHANTID;
	public static String pgyIdString;
	/**
	 * SplashActivity reads its push, splash-count and statistics flags from this object.
	 */
	public static Data data;
	public static String USERID = "";
	public static String CHANNELId = "";
	public static String versionCode;
	public static String TELPHONE ="";
	private SaxBookParser parser;
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());

		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// Holds the version name, not the numeric version code.
			versionCode = pinfo.versionName;
			

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}

		

		try {
			InputStream is = this.getAssets().open("argument.xml");

			parser = new SaxBookParser();
			data = parser.parse(is);

			// These keys are copied out of data so other classes can read them directly.
			APPID = data.getPushKey();
			MERCHANTID = data.getPushMerchantId();
			pgyIdString = data.getPgyKey();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	

	@SuppressWarnings("static-access")

	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				HttpConstants.FOLDER_NAME);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

}
