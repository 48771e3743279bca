/*
 * Hosts a WebView shop app whose layout and behaviour are switched by values from
 * PushApplication.data. It loads five configured URLs from a bottom bar, runs a title-bar panel
 * for scanning, reloading and sharing, and handles back navigation with an exit dialog.
 * Navigation, page titles and loadUrl feed the shared shareUrl and shareContent fields that every
 * share action uses. The isSuccess flag links the WebView client to the error view: load errors
 * clear it, page finish shows the error view while it is false, and new loads or refreshes set it
 * again. On start it also asks a remote service, asynchronously, whether the app may run and
 * whether a newer version exists.
 */
package com.evtatec.project.app584;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evtatec.project.http.AjaxCallBack;
import com.evtatec.project.http.ApiAsyncTask;
import com.evtatec.project.http.Result;
import com.evtatec.project.push.PushApplication;
import com.evtatec.project.util.UpdateService;
import com.evtatec.project.view.DrawerView;
import com.evtatec.project.view.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * These are static, so the five URLs are shared by all instances, and initValue must run
	 * before any of them is loaded.
	 */
	private static String URL1, URL2, URL3, URL4, URL5;
	private String shareContent;
	private String shareUrl;

	protected SlidingMenu side_drawer;

	private ProgressWebView webView;
	private TextView titleText;
	private LinearLayout showView;
	private ImageButton refresh;

	private ShakeListenerUtils shakeUtils;

	/**
	 * Time of the last back navigation done by exitApp, used to detect a second back press within
	 * 500 ms.
	 */
	private long exitTime = 0;
	/**
	 * Pending file-upload callback from the page; openFileChooser sets it and onActivityResult
	 * clears it after delivering one result.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * False after a load error until a new load, refresh or http navigation; onPageFinished shows
	 * the error view while it is false.
	 */
	private boolean isSuccess = true;
	private Dialog dialogMessage;
	private View dialogMessageView;

	private ImageButton leftMenu;
	private RadioGroup barLayout;
	private TextView shouYe, product, guangbo, gouwuche, mytaobao;
	private RelativeLayout titleLayout, dialogTitle;
	private LinearLayout titleItemScan, titleItemRefresh, titleItemShare;

	private SensorManager mSensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingpane_content_layout);
		// Both server checks run asynchronously, so the layout keeps building while they are
		// pending; a status of 0 from the verify call later finishes the activity.
		getCheck();
		initValue();

		checkUpdate();
		
		shakeUtils = new ShakeListenerUtils(this);

		webView = (ProgressWebView) findViewById(R.id.webview);
		refresh = (ImageButton) findViewById(R.id.refresh);
		titleText = (TextView) findViewById(R.id.title_text);
		showView = (LinearLayout) findViewById(R.id.erroe_show);

		barLayout = (RadioGroup) findViewById(R.id.menu_layout);
		leftMenu = (ImageButton) findViewById(R.id.left_menu);
		titleLayout = (RelativeLayout) findViewById(R.id.merchant_title);
		dialogTitle = (RelativeLayout) findViewById(R.id.right_dialog);

		titleItemScan = (LinearLayout) findViewById(R.id.title_item_sao);
		titleItemRefresh = (LinearLayout) findViewById(R.id.title_item_refresh);
		titleItemShare = (LinearLayout) findViewById(R.id.title_item_share);

		// Views are looked up first because loadUrl does nothing while webView is null and it
		// reads showView's visibility.
		loadUrl(URL1);

		shareContent = getResources().getString(R.string.share_content);
		shareUrl = URL1;

		if (PushApplication.data.getLeft() == 1) {
			initSlidingMenu();
		}
		initView();
		initGroup();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Keeps the default user agent string and appends a tyunapp token to it.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString() + " tyunapp");
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the app; the URL is handed to whatever activity can
				// view it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});
		// An adapter value of 1 enables pinch and built-in zoom; both branches use a wide viewport
		// with overview mode, so pages start zoomed out to fit.
		if (PushApplication.data.getAdapter() == 1) {
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		} else {
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}

		if (getWindowManager().getDefaultDisplay().getWidth() <= 480) {
			webView.setInitialScale(1);
		}

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The trefresh value picks the title button's action: 1 shares, 2 reloads, 3 loads
				// the refresh_url string and 4 toggles the panel. A value of 5 hides the button in
				// initView, and any other value does nothing.
				if (PushApplication.data.getTrefresh() == 1) {
					new ShareUtil(MainActivity.this).showShare(shareUrl,
							shareContent);
				} else if (PushApplication.data.getTrefresh() == 2) {
					webView.reload();
				} else if (PushApplication.data.getTrefresh() == 3) {
					loadUrl(getResources().getString(R.string.refresh_url));
				} else if (PushApplication.data.getTrefresh() == 4) {
					if (dialogTitle.getVisibility() == View.VISIBLE) {
						dialogTitle.setVisibility(View.GONE);
					} else {
						dialogTitle.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		leftMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes the same decision as the back key, but without first closing the panel:
				// with history it steps back, otherwise it asks whether to exit.
				if (webView.canGoBack()) {
					exitApp();
				} else {
					initDialog();
				}

			}
		});
		dialogTitle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves the touch unconsumed after the panel is hidden.
				if (dialogTitle.getVisibility() == View.VISIBLE) {
					dialogTitle.setVisibility(View.GONE);
				}
				return false;
			}
		});
		titleItemScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, CaptureActivity.class);
				// Uses request code 0; onActivityResult recognises the scan result by its result
				// code 30000, not by this request code.
				startActivityForResult(intent, 0);
				dialogTitle.setVisibility(View.GONE);
			}
		});
		titleItemRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
				dialogTitle.setVisibility(View.GONE);
				if (showView.getVisibility() == View.VISIBLE) {
					showView.setVisibility(View.GONE);
				}
				// A reload counts as a fresh attempt, so the error view stays hidden unless
				// onReceivedError fires again.
				isSuccess = true;
			}
		});
		titleItemShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ShareUtil(MainActivity.this).showShare(shareUrl,
						shareContent);
				dialogTitle.setVisibility(View.GONE);
			}
		});
	}

	protected void initSlidingMenu() {
		side_drawer = new DrawerView(MainActivity.this)
				.initSlidingMenu();
	}

	private void initValue() {
		URL1 = getResources().getString(R.string.str_url1);
		URL2 = getResources().getString(R.string.str_url2);
		URL3 = getResources().getString(R.string.str_url3);
		URL4 = getResources().getString(R.string.str_url4);
		URL5 = getResources().getString(R.string.str_url5);
	}

	public void loadUrl(String url) {
		if (webView != null) {
			// Every explicit load also becomes the share target, and it clears a showing error
			// view so the new page can finish normally.
			shareUrl = url;
			if (showView.getVisibility() == View.VISIBLE) {
				showView.setVisibility(View.GONE);
				isSuccess = true;
			}
			Log.e("", "loadurl is -------======" + url);
			webView.loadUrl(url);
		}
	}

	private void initView() {
		// Bar and title values of 0 hide the bottom bar and the title bar.
		if (PushApplication.data.getBar() == 0) {
			barLayout.setVisibility(View.GONE);
		}
		if (PushApplication.data.getTitle() == 0) {
			titleLayout.setVisibility(View.GONE);
		}
		if (PushApplication.data.getTrefresh() == 5) {
			refresh.setVisibility(View.INVISIBLE);
		}
	}

	private void initGroup() {
		shouYe = (RadioButton) findViewById(R.id.sy);
		product = (RadioButton) findViewById(R.id.product);
		guangbo = (RadioButton) findViewById(R.id.guangbo);
		gouwuche = (RadioButton) findViewById(R.id.gouwuche);
		mytaobao = (RadioButton) findViewById(R.id.mytaobao);
		shouYe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl(URL1);
			}
		});
		product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl(URL2);
			}
		});
		guangbo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl(URL3);
			}
		});
		gouwuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl(URL4);
			}
		});
		mytaobao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty fifth URL turns the last tab into a share button.
				if (URL5.equals("")) {
					new ShareUtil(MainActivity.this).showShare(shareUrl,
							shareContent);
				} else {
					loadUrl(URL5);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the panel; otherwise it navigates back when there is history and
			// offers the exit dialog when there is none. Returning true keeps the system from
			// finishing the activity.
			if (dialogTitle.getVisibility() == View.VISIBLE) {
				dialogTitle.setVisibility(View.GONE);
			} else {
				if (webView.canGoBack()) {
					exitApp();
				} else {
					initDialog();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exitApp() {
		// Back presses more than 500 ms apart navigate, while a press within 500 ms of the
		// previous navigation opens the exit dialog instead. For example, presses at 0 ms and 300
		// ms go back once and then ask to exit.
		if ((System.currentTimeMillis() - exitTime) > 500) {
			WebBackForwardList mWebBackForwardList = webView
					.copyBackForwardList();
			// The callers shown only reach here when canGoBack is true, so currentIndex is at
			// least 1 and the previous entry exists.
			int currentIndex = mWebBackForwardList.getCurrentIndex();
			String url = mWebBackForwardList
					.getItemAtIndex(currentIndex - 1).getUrl();
			Log.e("", "current url is ========" + url);
			// A previous page on wpa.qq.com is replaced by a fixed company page instead of going
			// back to it.
			if (url.contains("wpa.qq.com")) {
				webView.loadUrl("http://wap.shop.example/company.asp");
			} else {
				webView.goBack();
			}
			exitTime = System.currentTimeMillis();
		} else {
			initDialog();
		}
	}

	private void initDialog() {
		// A new dialog is built on every call; exit ends the whole process through System.exit,
		// while cancel only dismisses.
		dialogMessage = new Dialog(MainActivity.this, R.style.CustomDialogStyle);
		dialogMessageView = View.inflate(MainActivity.this,
				R.layout.dialog_send, null);
		TextView cancle = (TextView) dialogMessageView
				.findViewById(R.id.cancle);
		TextView exit = (TextView) dialogMessageView.findViewById(R.id.exit);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogMessage.dismiss();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.exit(0);
			}
		});
		dialogMessage.setContentView(dialogMessageView);
		dialogMessage.show();
	}

	public class ShakeListenerUtils implements SensorEventListener {

		private Activity context;

		public ShakeListenerUtils(Activity context) {
			this.context = context;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			int sensorType = event.sensor.getType();
			// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
			float values[] = event.values;
			if (sensorType == Sensor.TYPE_ACCELEROMETER) {

				if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
						.abs(values[2]) > 14)) {

				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("", "url is ------------" + url);
			boolean flag = true;
			// With a share value of 1, each followed link becomes the share target.
			if (PushApplication.data.getShare() == 1) {
				shareUrl = url;
			}
			// Any http or https URL loads in place and resets the error state.
			if (url.startsWith("http") || url.startsWith("https")) {
				if (showView.getVisibility() == View.VISIBLE) {
					showView.setVisibility(View.GONE);
					isSuccess = true;
				}
				flag = false;
			} else if (url.startsWith("tyun")) {
				String newString = new String(Base64.decode(
						url.split("//")[1].getBytes(), Base64.DEFAULT));
				doWebShare(newString);
			} else {
				// Any other scheme is opened by an external activity; if none can handle it, the
				// exception is only logged.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			return flag;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after each load: it hides the error view on success and shows it when
			// onReceivedError cleared isSuccess during the load.
			if (isSuccess) {
				if (showView.getVisibility() == View.VISIBLE) {
					showView.setVisibility(View.GONE);
				}
			} else {
				showView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			isSuccess = false;
		}

	}

	private class MyWebChromeClient extends WebChromeClient {
		// 网页中选择图片上传，结果在 onActivityResult 中返回
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			mUploadMessage = uploadMsg;
			startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType,
				String capture) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			mUploadMessage = uploadMsg;
			startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
		}

		public void openFileChooser(ValueCallback uploadMsg) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			mUploadMessage = uploadMsg;
			startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.e("", "progress is .............." + newProgress);
			// The bar hides at 100 and reappears for any later progress below 100.
			if (newProgress == 100) {
				webView.getProgressbar().setVisibility(View.GONE);
			} else {
				if (webView.getProgressbar().getVisibility() == View.GONE)
					webView.getProgressbar().setVisibility(View.VISIBLE);
				webView.getProgressbar().setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setMessage(origin + " 请求获取您的位置");
			DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The choice is passed back for this origin only and is not remembered, since
					// the last argument is false.
					callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
				}
			};
			builder.setPositiveButton("允许", answer);
			builder.setNegativeButton("拒绝", answer);
			builder.create().show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.e("", "title is ------------" + title);
			// With a share value of 1, the page title also becomes the share text; the title bar
			// shows it either way.
			if (PushApplication.data.getShare() == 1) {
				shareContent = title;
			}
			titleText.setText(title);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 30000 marks a scan result carrying a Code extra; only values starting with
		// http are loaded.
		if (resultCode == 30000) {
			String code = intent.getStringExtra("Code");
			Log.e("", "code is ------------" + code);
			if (code.startsWith("http")) {
				loadUrl(code);
			}
		} else if (requestCode == 1) {
			if (null == mUploadMessage)
				return;
			// A cancelled picker or missing data delivers null, which still completes the page's
			// request. Clearing the field means each callback receives exactly one value.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The url extra is URL-decoded and then HTML-unescaped, so a%26amp%3Bb becomes a&amp;b and
		// then a&b. The extra is removed so later resumes do not load it again.
		if (getIntent().getStringExtra("url") != null
				&& !getIntent().getStringExtra("url").equals("")) {
			Log.e("", "url is ........" + getIntent().getStringExtra("url"));
			try {
				loadUrl(StringEscapeUtils.unescapeHtml4(URLDecoder.decode(
						getIntent().getStringExtra("url"), "utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			getIntent().removeExtra("url");
		}
		webView.requestFocus();
		webView.requestFocusFromTouch();
		// Accelerometer listening is limited to the resumed state; onPause unregisters it using
		// the manager obtained here.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(shakeUtils,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(shakeUtils);
		super.onPause();
	}

	/**
	 * 检测版本更新
	 */
	private void checkUpdate() {
		Map<String, String> map = new HashMap<String, String>();
		// Sends the merchant id and current version code. A status other than 0 is read as an
		// available update described by data.version and data.url.
		map.put("bus_id", PushApplication.MERCHANTID);
		map.put("version", PushApplication.versionCode);
		ApiAsyncTask.getObject(MainActivity.this, "",
				false, "http://push.vendor.example/Api/Version/index_android", map,
				new AjaxCallBack() {
					@Override
					public void receive(Result result) {
						if (result.isSuccess()) {
							String resultsString = result.getObj().toString();
							try {
								JSONObject jsonObject = new JSONObject(
										resultsString);
								if (!jsonObject.getString("status").equals("0")) {
									showDownloadDialog(jsonObject.getJSONObject(
											"data").getString("version"),
											jsonObject.getJSONObject("data")
													.getString("url"));
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 显示更新通知对话框
	 */
	private void showDownloadDialog(String version, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新提醒");
		builder.setMessage("发现新版本 " + version);
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(MainActivity.this,
								UpdateService.class);
						intent.putExtra("downloadurl", url);
						intent.putExtra("apkname",
								url.split("/")[url.split("/").length - 1]);
						startService(intent);
					}
				});
		builder.setNegativeButton("稍后更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);  //must store the new intent, otherwise getIntent() will return the old one
	}
	
	/**
	 * 检测是否允许运行
	 */
	private void getCheck() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bus_id", PushApplication.MERCHANTID);
		ApiAsyncTask.getObject(MainActivity.this,
				"\ufffd\u04bb\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\ufffd\ufffd\u053a\ufffd...",
				false, "http://push.vendor.example/Api/Verify/android_verify", map,
				new AjaxCallBack() {
					@Override
					public void receive(Result result) {
						if (result.isSuccess()) {
							String resultsString = result.getObj().toString();
							try {
								JSONObject jsonObject = new JSONObject(
										resultsString);
								// A status of 0 means the app may not run, and the activity
								// finishes; a failed request or bad JSON leaves it running.
								if (jsonObject.getString("status").equals("0")) {
									finish();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void doWebShare(String newString) {
		try {
			JSONObject object = new JSONObject(newString);
			// Expects {"action":"share","data":{...}} holding shareUrl, title, content and imgUrl.
			// A missing key throws JSONException, which is logged, and nothing is shared. These
			// locals leave the shareUrl and shareContent fields unchanged.
			if (object.getString("action").equals("share")) {
				JSONObject jsonObject = object.getJSONObject("data");
				String shareUrl = jsonObject.getString("shareUrl");
				String shareTitle = jsonObject.getString("title");
				String shareContent = jsonObject.getString("content");
				String shareImageUrl = jsonObject.getString("imgUrl");
				new ShareUtil(MainActivity.this).showShare(shareUrl,
						shareTitle, shareContent, shareImageUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
