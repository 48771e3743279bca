// Stand-in for ShareSDK (social sharing service): nothing to set up, OnekeyShare uses Android's share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
