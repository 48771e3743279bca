/*
 * Shows a web page in a ProgressWebView whose address comes from the "url" extra, falling back to
 * the last address used. A ProgressDialog is shown as each load starts and is dismissed when the
 * page finishes. Links are either loaded in the same view or handed to other apps, depending on
 * their scheme. A ValueCallback can be stored and is completed by the result of an activity
 * started with request code 1.
 */
package com.evtatec.project.app584;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtatec.project.view.ProgressWebView;

public class SecondActivity extends Activity {
	
	/**
	 * Static, so an address taken from one launch's extra is reused by later launches that carry
	 * no usable extra.
	 */
	private static String URL = "http://shop.example";
	public static String TURNURL = "url";
	private ProgressWebView webView;
	public ValueCallback mUploadMessage;
	ProgressDialog pd = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The extra replaces the address only if it is present and non-empty.
		if (getIntent().getStringExtra(TURNURL) != null
				&& !getIntent().getStringExtra(TURNURL).equals("")) {
			URL = getIntent().getStringExtra(TURNURL);
		}
		webView = (ProgressWebView) findViewById(R.id.webview_second);
		loadUrl(URL);
		webView.getSettings().setJavaScriptEnabled(true);
		class HelloWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.e("", "url is ------------" + url);

				// Non-web schemes are handed to other apps
				if (!url.startsWith("http") && !url.startsWith("https")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				} else {

					// Web links containing this host string are not loaded, and because the method
					// still returns true, the view stays on the current page.
					if (!url.contains("http://m.taobao.com/")) {

						view.loadUrl(url);
					}
				}

				// Returning true stops the WebView's own navigation, so a page changes only
				// through the explicit loadUrl above.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pd.dismiss();
			}

		}

		webView.setWebViewClient(new HelloWebViewClient());
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	public void setUploadMessage(ValueCallback uploadMsg) {
		mUploadMessage = uploadMsg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Any other request code, or having no pending callback, leaves the callback untouched.
		if (requestCode != 1 || mUploadMessage == null) {
			return;
		}
		Uri result = null;
		// A cancelled pick or a missing intent passes null, which still completes the callback.
		if (intent != null && resultCode == Activity.RESULT_OK) {
			result = intent.getData();
		}

		mUploadMessage.onReceiveValue(result);
		// Cleared so the callback is answered only once.
		mUploadMessage = null;
	}
	
	
	/**
	 * Does nothing before webView is assigned, so no dialog is created then.
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
			pd = ProgressDialog
					.show(SecondActivity.this, getResources().getString(
							R.string.app_name), getResources().getString(
							R.string.load));
		}
	}

}
