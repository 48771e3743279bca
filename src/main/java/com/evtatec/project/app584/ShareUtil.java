/*
 * Opens the ShareSDK one-key share panel for a link and a text, initialising the SDK on every
 * call. One overload uses the app name as title and takes its image from a string resource. The
 * other takes the title and image URL from its caller. Both overloads replace the title with the
 * share text when the chosen platform is WeChat Moments.
 */
package com.evtatec.project.app584;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil {
	/**
	 * The same context is used to initialise the SDK, read resources and show the panel.
	 */
	private Context context;

	public ShareUtil(Context context) {
		this.context = context;
	}

	public void showShare(final String shareUrl, final String shareContent) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon_notify,
				context.getString(R.string.app_name));
		oks.setTitle(context.getString(R.string.app_name));
		oks.setTitleUrl(shareUrl);
		oks.setText(shareContent);
		// An empty share_image_url resource means the share is sent without an image.
		if (!context.getResources().getString(R.string.share_image_url).equals("")){
			oks.setImageUrl(context.getResources().getString(R.string.share_image_url));
		}
		oks.setUrl(shareUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// The Moments check is run per platform when the user picks one, so only that
				// target gets the content as its title.
				if (platform.getName().equals(WechatMoments.NAME)) {

					paramsToShare.setTitle(shareContent);
				}

			}

		});

		oks.show(context);

	}

	public void showShare(final String shareUrl, String shareTitle,
			final String shareContent, String shareImageUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon_notify,
				context.getString(R.string.app_name));
		oks.setTitle(shareTitle);
		oks.setTitleUrl(shareUrl);
		oks.setText(shareContent);
		// Unlike the other overload, the image URL is passed through without an emptiness check.
		oks.setImageUrl(shareImageUrl);
		oks.setUrl(shareUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (platform.getName().equals(WechatMoments.NAME)) {

					paramsToShare.setTitle(shareContent);
				}

			}
		});

		oks.show(context);

	}

}
