/*
 * Runs the splash screen. It asks the server for an advert, shows its image and lets a tap open
 * MainActivity with the advert link. Meanwhile a timed jump goes on to the guide or main screen.
 * Push registration and analytics are switched on by flags in the configuration that
 * PushApplication loads. isFinish links the two paths, so that tapping the advert stops the timed
 * jump on later runs.
 */
package com.evtatec.project.app584;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.evtatec.project.http.AjaxCallBack;
import com.evtatec.project.http.ApiAsyncTask;
import com.evtatec.project.http.HttpConstants;
import com.evtatec.project.http.Result;
import com.evtatec.project.push.PushApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	
	/**
	 * Read once from KeeperInfo at start. It decides the delay and whether the timed jump can be
	 * skipped.
	 */
	private boolean isFirst;
	private ImageView imageView04, imageView03;
	private ImageLoader imageLoader;
	private PushAgent mPushAgent;
	private String url;
	/**
	 * Set when the advert is tapped. Only the non-first-run timer checks it.
	 */
	private boolean isFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getAdvers();

		setContentView(R.layout.activity_splash);
		imageView03 = (ImageView) findViewById(R.id.splash03);
		imageView04 = (ImageView) findViewById(R.id.splash04);
		imageLoader = ImageLoader.getInstance();
		isFirst = KeeperInfo.readIsFirst(SplashActivity.this);

		// Push is started only when the configured push flag equals 1. The line number read here
		// is kept in PushApplication.TELPHONE.
		if (PushApplication.data.getPush() == 1) {
			PushManager.startWork(SplashActivity.this,
					PushConstants.LOGIN_TYPE_API_KEY, PushApplication.APPID);
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String tel = tm.getLine1Number();
			PushApplication.TELPHONE = tel;
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.enable(new IUmengRegisterCallback() {

				@Override
				public void onRegistered(String arg0) {

					Log.e("", "arg0 is ........." + arg0);
				}
			});
		}

		// On first run the jump always happens after 4000 ms. Otherwise it happens after 3000 ms,
		// unless the advert was tapped first.
		if (isFirst) {
			imageView04.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					turnTo();
				}
			}, 4000);

		} else {
			imageView04.setVisibility(View.GONE);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if (!isFinish) {
						turnTo();
					}
				}
			}, 3000);
		}

	}

	private void getAdvers() {

		Map<String, String> map = new HashMap<String, String>();
		// The request carries the merchant id that PushApplication read from argument.xml.
		map.put("bus_id", PushApplication.MERCHANTID);
		ApiAsyncTask.getObject(this, "\ufffd\u04bb\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\ufffd\ufffd\u053a\ufffd...", false,
				HttpConstants.GET_ADVERS, map, new AjaxCallBack() {

					@Override
					public void receive(Result result) {

						if (result.isSuccess()) {
							String resultsString = result.getObj().toString();
							Log.e("", "result is -------------------"
									+ resultsString);

							try {
								JSONObject jsonObject = new JSONObject(
										resultsString);

								String parString = jsonObject.getString("status");
								// Status "0" means there is no advert, so the second image is
								// shown and no tap handler is set.
								if (parString.equals("0")) {
									imageView04.setVisibility(View.VISIBLE);
								} else {
									String imageString = jsonObject.getJSONObject(
										"data").getString("img");
									// The second image is hidden only for a repeat run with a
									// non-empty advert image. For example, isFirst false and img
									// "a.jpg" gives GONE, while isFirst true with the same img
									// gives VISIBLE.
									if (!isFirst && imageString != null
											&& !imageString.equals("")) {
										imageView04.setVisibility(View.GONE);
									} else {
										imageView04.setVisibility(View.VISIBLE);
									}
								// The advert image goes into imageView03 even when it is empty or
								// on a first run.
								loadUrl(jsonObject.getJSONObject("data")
											.getString("img"), imageView03, null);
								// Saved in a field so the click listener reads the latest advert
								// link.
								url = jsonObject.getJSONObject("data").getString(
										"url");

								imageView03
											.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(SplashActivity.this,
													MainActivity.class);
											intent.putExtra("url", url);
											startActivity(intent);
											isFinish = true;
											SplashActivity.this.finish();
										}
									});
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								// A response that fails to parse, like a failed request, falls
								// back to showing the second image.
								imageView04.setVisibility(View.VISIBLE);
							}

						} else {
							imageView04.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	private void loadUrl(String url, ImageView imageview,
			SimpleImageLoadingListener simpleImageLoadingListener) {

		// A null listener means the image is loaded without progress callbacks.
		imageLoader.displayImage(url, imageview, simpleImageLoadingListener);
	}

	/**
	 * A configured splash count of 0 always leads to MainActivity and clears the first-run flag.
	 * Any other count leads to GuideActivity once, clearing the flag, and to MainActivity after
	 * that.
	 */
	private void turnTo() {

		Intent intent = new Intent();
		if (PushApplication.data.getSplashNum() == 0) {
			intent.setClass(SplashActivity.this, MainActivity.class);
			KeeperInfo.keepIsFirst(SplashActivity.this,false);
		} else {
			if (KeeperInfo.readIsFirst(SplashActivity.this)) {
				intent.setClass(SplashActivity.this, GuideActivity.class);
				KeeperInfo.keepIsFirst(SplashActivity.this,false);
			} else {
				intent.setClass(SplashActivity.this, MainActivity.class);
			}
		}

		startActivity(intent);
		SplashActivity.this.finish();

	}

	public void onResume() {
		super.onResume();
		// Analytics sessions are tracked only when the configured statistics flag equals 1,
		// checked the same way in onPause.
		if (PushApplication.data.getTongJi() == 1) {
			MobclickAgent.onResume(this);
		}
	}

	public void onPause() {
		super.onPause();
		if (PushApplication.data.getTongJi() == 1) {
			MobclickAgent.onPause(this);
		}

	}

}
