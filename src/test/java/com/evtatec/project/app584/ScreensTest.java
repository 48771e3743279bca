/*
 * Exercises MainActivity and SecondActivity by calling their WebView clients and download listener
 * through Robolectric shadows. The tests also click views and call onKeyDown and onActivityResult
 * directly. They check loaded URLs, started intents, dialogs and visibility. Some switch
 * argument.xml values with setting, and some use checkActivities(true) to require that links with
 * no installed handler don't throw.
 */
package com.evtatec.project.app584;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtatec.project.view.ProgressWebView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

public class ScreensTest extends AppTest {

	@Test
	public void homePageLoadsWithItsTitleAndProgress() {
		MainActivity main = main();
		ProgressWebView webView = main.findViewById(R.id.webview);
		assertEquals("http://wap.shop.example/", shadowOf(webView).getLastLoadedUrl());
		// A title reported by the page is copied into title_text.
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Shop home");
		assertEquals("Shop home", ((TextView) main.findViewById(R.id.title_text)).getText());
		ProgressBar bar = webView.getProgressbar();
		// Below 100 the bar is VISIBLE with the reported progress; at 100 it becomes GONE.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void tabsLoadTheirPagesAndTheEmptyFifthShares() {
		MainActivity main = main();
		int[] tabs = { R.id.product, R.id.guangbo, R.id.gouwuche, R.id.sy };
		// The fourth tab, sy, loads the site root (empty path); the fifth, mytaobao, shares the
		// root instead of loading a page.
		String[] urls = { "product.asp", "news.asp", "cart.asp", "" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals("http://wap.shop.example/" + urls[i],
					web(main, R.id.webview).getLastLoadedUrl());
		}
		main.findViewById(R.id.mytaobao).performClick();
		assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("http://wap.shop.example/"));
	}

	@Test
	public void titleButtonFollowsTrefresh() throws Exception {
		MainActivity main = main();
		View menu = main.findViewById(R.id.right_dialog);
		// With the packaged settings the button toggles the right menu: the first click shows it
		// and the second hides it.
		main.findViewById(R.id.refresh).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		main.findViewById(R.id.refresh).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		// The same activity changes behaviour without being rebuilt, so the click handler reads
		// PushApplication.data on each click. With 2 it reloads, and with 3 it loads company.asp.
		setting("trefresh", 2);
		main.findViewById(R.id.refresh).performClick();
		assertEquals(1, web(main, R.id.webview).getReloadInvocations());
		setting("trefresh", 3);
		main.findViewById(R.id.refresh).performClick();
		assertEquals("http://wap.shop.example/company.asp", web(main, R.id.webview).getLastLoadedUrl());
		setting("trefresh", 1);
		main.findViewById(R.id.refresh).performClick();
		// The shared text ends with company.asp because the previous click loaded that page, so
		// trefresh 1 shares the page currently shown.
		assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT).endsWith("company.asp"));
		setting("trefresh", 5);
		// A fresh activity is needed here because the button's visibility is set when the activity
		// is built; 5 hides it but keeps its space (INVISIBLE).
		assertEquals(View.INVISIBLE, main().findViewById(R.id.refresh).getVisibility());
	}

	@Test
	public void rightMenuRefreshesSharesAndScans() {
		MainActivity main = main();
		View menu = main.findViewById(R.id.right_dialog);
		View error = main.findViewById(R.id.erroe_show);
		// Both panels are made visible first so the test can see that the menu's refresh hides
		// both, besides reloading once.
		error.setVisibility(View.VISIBLE);
		menu.setVisibility(View.VISIBLE);
		main.findViewById(R.id.title_item_refresh).performClick();
		assertEquals(1, web(main, R.id.webview).getReloadInvocations());
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.GONE, menu.getVisibility());

		main.findViewById(R.id.title_item_share).performClick();
		// The menu's share text contains a fixed phrase of the app's own.
		assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT).contains("一站式购物网"));

		main.findViewById(R.id.title_item_sao).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void linksStayShareOrGoToTheSystemAndErrorsShowThePanel() {
		MainActivity main = main();
		WebView webView = main.findViewById(R.id.webview);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Ordinary https page links return false, so the WebView loads them itself and no activity
		// starts.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://wap.shop.example/a.asp"));
		assertNull(started(main));

		String json = "{\"action\":\"share\",\"data\":{\"shareUrl\":\"http://wap.shop.example/p\","
				+ "\"title\":\"T\",\"content\":\"Good buy\",\"imgUrl\":\"\"}}";
		assertTrue(client.shouldOverrideUrlLoading(webView,
				"tyun://" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP)));
		Intent share = shared(main);
		assertEquals("T", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Good buy http://wap.shop.example/p", share.getStringExtra(Intent.EXTRA_TEXT));

		// tel: links start an activity with the same Uri and return true, so the WebView does not
		// try to load them.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4008001234"));
		assertEquals(Uri.parse("tel:4008001234"), started(main).getData());
		// A download start produces an ACTION_VIEW intent rather than a download by the app.
		shadowOf(webView).getDownloadListener().onDownloadStart("http://wap.shop.example/a.zip",
				"", "", "application/zip", 1);
		assertEquals(Intent.ACTION_VIEW, started(main).getAction());

		// -2 is WebViewClient.ERROR_HOST_LOOKUP. An error followed by onPageFinished leaves the
		// erroe_show panel visible.
		client.onReceivedError(webView, -2, "no host", "http://wap.shop.example/x");
		client.onPageFinished(webView, "http://wap.shop.example/x");
		assertEquals(View.VISIBLE, main.findViewById(R.id.erroe_show).getVisibility());

		// With checkActivities(true), a chat link with no installed handler must still return true
		// without throwing.
		shadowOf(main.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "mqqwpa://im/chat?uin=1"));
	}

	@Test
	public void pagesGetTheLocationOnlyWhenTheUserAllows() {
		MainActivity main = main();
		WebChromeClient chrome = web(main, R.id.webview).getWebChromeClient();
		// A one-element array lets the lambda record the answer; null means the callback has not
		// run yet, so the prompt waits for the user.
		Boolean[] allowed = new Boolean[1];
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
		chrome.onGeolocationPermissionsShowPrompt("http://wap.shop.example", callback);
		assertNull(allowed[0]);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, allowed[0]);
		chrome.onGeolocationPermissionsShowPrompt("http://wap.shop.example", callback);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, allowed[0]);
	}

	@Test
	public void backGoesBackThroughHistoryElseAsksToExit() {
		MainActivity main = main();
		ShadowWebView web = web(main, R.id.webview);
		// With this history, the first Back loads company.asp rather than the seeded entry before
		// the current one. The second Back shows a dialog.
		web.pushEntryToHistory("http://wpa.qq.com/msgrd?uin=10000");
		web.pushEntryToHistory("http://wap.shop.example/b.asp");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("http://wap.shop.example/company.asp", web.getLastLoadedUrl());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Keys other than Back are not consumed: onKeyDown returns false.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		MainActivity other = main();
		web(other, R.id.webview).pushEntryToHistory("http://wap.shop.example/a.asp");
		web(other, R.id.webview).pushEntryToHistory("http://wap.shop.example/b.asp");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Here the entry before the current one is an ordinary page, and the left menu button
		// calls goBack once.
		other.findViewById(R.id.left_menu).performClick();
		assertEquals(1, web(other, R.id.webview).getGoBackInvocations());

		MainActivity fresh = main();
		// With no history the left menu button opens the exit dialog; its cancle button dismisses
		// it.
		fresh.findViewById(R.id.left_menu).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.cancle).performClick();
		assertFalse(exit.isShowing());
	}

	@Test
	public void scanResultLoadsAndFileChooserGetsItsFile() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("url", "http://wap.shop.example/n.asp")).setup();
		MainActivity main = controller.get();
		assertEquals("http://wap.shop.example/n.asp", web(main, R.id.webview).getLastLoadedUrl());
		main.onActivityResult(0, 30000, new Intent().putExtra("Code", "http://wap.shop.example/q"));
		assertEquals("http://wap.shop.example/q", web(main, R.id.webview).getLastLoadedUrl());
		// A scan result that is not a link leaves the current page loaded.
		main.onActivityResult(0, 30000, new Intent().putExtra("Code", "not a link"));
		assertEquals("http://wap.shop.example/q", web(main, R.id.webview).getLastLoadedUrl());

		Uri[] chosen = new Uri[1];
		main.mUploadMessage = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				chosen[0] = value;
			}
		};
		// Request code 1 with RESULT_OK hands the returned Uri to the pending upload callback and
		// then clears the field, so a callback is answered only once.
		main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://img/1")));
		assertEquals(Uri.parse("content://img/1"), chosen[0]);
		assertNull(main.mUploadMessage);
		// Pausing and resuming keeps the page from the scan instead of loading another.
		controller.pause().resume();
		assertEquals("http://wap.shop.example/q", web(main, R.id.webview).getLastLoadedUrl());
	}

	@Test
	public void secondPageLoadsItsUrlUnderTheLoadingDialog() {
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
				new Intent().putExtra(SecondActivity.TURNURL, "http://wap.shop.example/s.asp"))
				.setup().get();
		WebView webView = second.findViewById(R.id.webview_second);
		assertEquals("http://wap.shop.example/s.asp", shadowOf(webView).getLastLoadedUrl());
		// SecondActivity shows a loading dialog while its page loads and closes it in
		// onPageFinished.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageFinished(webView, "http://wap.shop.example/s.asp");
		assertFalse(loading.isShowing());
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
		assertEquals(Uri.parse("tel:123"), started(second).getData());
		shadowOf(second.getApplication()).checkActivities(true);
		// With checkActivities(true), SecondActivity must also consume a chat link with no handler
		// without throwing.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mqqwpa://im/chat?uin=1"));
	}
}
