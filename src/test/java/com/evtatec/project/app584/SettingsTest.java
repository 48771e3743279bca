/*
 * Robolectric tests that run the app's settings parser, splash screen, update check, licence check
 * and HTTP helper against the backend that the JVM's HTTP proxy settings point at, or against a
 * closed port. Each test builds its activities through Robolectric or the inherited main() helper.
 * It then polls with waitFor until asynchronous results show up before asserting. Static fields on
 * PushApplication, MERCHANTID and versionCode, are set before the activity that uses them is
 * built, so the order of setting and building matters.
 */
package com.evtatec.project.app584;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evtatec.project.http.ApiAsyncTask;
import com.evtatec.project.http.AjaxCallBack;
import com.evtatec.project.http.HttpConstants;
import com.evtatec.project.http.Result;
import com.evtatec.project.model.Data;
import com.evtatec.project.push.PushApplication;
import com.evtatec.project.util.SaxBookParser;
import com.evtatec.project.util.UpdateService;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

	@Test
	public void parserReadsEachSettingAndTheItemsInOrder() throws Exception {
		// The document has no pushKey element, and the parser leaves that field null (asserted
		// below). The second item also lacks a url, and the item list keeps document order: type
		// 2, then type 10.
		Data data = new SaxBookParser().parse(new ByteArrayInputStream(("<data><pushMerchantId>7</pushMerchantId>"
				+ "<trefresh>3</trefresh><bar>0</bar><items><item><type>2</type><name>Call</name>"
				+ "<url>123</url></item><item><type>10</type><name>Hidden</name></item></items></data>")
				.getBytes(StandardCharsets.UTF_8)));
		assertEquals("7", data.getPushMerchantId());
		assertEquals(3, data.getTrefresh());
		assertEquals(0, data.getBar());
		assertNull(data.getPushKey());
		assertEquals(2, data.getItems().size());
		assertEquals(2, data.getItems().get(0).getType());
		assertEquals("Call", data.getItems().get(0).getName());
		assertEquals("123", data.getItems().get(0).getUrl());
		assertEquals(10, data.getItems().get(1).getType());
		assertEquals("Hidden", data.getItems().get(1).getName());
	}

	@Test
	public void splashShowsTheMerchantsAdvertWhoseLinkOpensInMain() throws Exception {
		// Stored before setup() runs the splash's lifecycle, so any read of this flag during
		// creation sees false.
		KeeperInfo.keepIsFirst(RuntimeEnvironment.getApplication(), false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView advert = splash.findViewById(R.id.splash03);
		// The advert image arrives asynchronously, so the test polls until a drawable is set
		// rather than asserting straight after setup().
		waitFor(() -> advert.getDrawable() != null);
		assertEquals(90, advert.getDrawable().getIntrinsicWidth());
		// With an advert shown, the welcome image stays hidden; the next test checks the opposite
		// case.
		assertEquals(View.GONE, splash.findViewById(R.id.splash04).getVisibility());

		advert.performClick();
		Intent intent = started(splash);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The main looper is advanced by three seconds, and after that no further started activity
		// is found. This shows the click's launch is not followed by a second, delayed one within
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(started(splash));
		// Building MainActivity with the very intent the click produced checks that the advert's
		// link reaches the web view through that intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("http://wap.shop.example/product.asp?id=118&from=adv",
				web(main, R.id.webview).getLastLoadedUrl());
	}

	@Test
	public void splashWithoutAdvertShowsTheWelcomeImage() throws Exception {
		KeeperInfo.keepIsFirst(RuntimeEnvironment.getApplication(), false);
		// No advert is expected for merchant "1", so the splash falls back to the welcome image.
		// MERCHANTID is static, so it must be set before the splash is built.
		PushApplication.MERCHANTID = "1";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View welcome = splash.findViewById(R.id.splash04);
		waitFor(() -> welcome.getVisibility() == View.VISIBLE);
		assertNull(((ImageView) splash.findViewById(R.id.splash03)).getDrawable());
	}

	@Test
	public void updateCheckOffersANewerVersionAndStartsItsDownload() throws Exception {
		// At "1.4" the backend offers nothing newer, so no update dialog may appear. Waiting for
		// the activity to finish gives the startup calls time to answer before that is asserted.
		PushApplication.versionCode = "1.4";
		MainActivity upToDate = main();
		waitFor(upToDate::isFinishing);
		assertNull(ShadowDialog.getLatestDialog());

		// At "1.3" the backend's version comparison finds 1.4 above it: the first parts match at
		// 1, then 4 > 3 decides. It answers with the version and the APK URL.
		PushApplication.versionCode = "1.3";
		MainActivity main = main();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.4", shadowOf(dialog).getMessage());
		// Pressing the positive button and then idling the main looper lets the click's work run
		// before the started service is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The backend builds this URL from the request's Host header plus its apk path. So the
		// host is the one the app asked for, not the proxy's loopback address.
		assertEquals("http://push.vendor.example/files/app584.apk",
				service.getStringExtra("downloadurl"));
		assertEquals("app584.apk", service.getStringExtra("apkname"));
	}

	@Test
	public void licenceRefusalFinishesMain() throws Exception {
		MainActivity main = main();
		// The backend's licence endpoint always refuses. This test has no assert beyond waiting
		// for MainActivity to finish in response.
		waitFor(main::isFinishing);
	}

	@Test
	public void unreachableBackendFailsAndTheScreensStay() throws Exception {
		// Saved so the finally block can put the proxy port back for the tests that follow.
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 picks a free port, and closing the socket at the end of this block leaves
		// nothing listening there, so proxied connections are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			MainActivity main = main();
			// A one-element array lets the anonymous callback hand its result out, since a
			// captured local must be effectively final.
			Result[] result = new Result[1];
			ApiAsyncTask.getObject(main, "", false, HttpConstants.CHECK, new HashMap<>(),
					new AjaxCallBack() {
						@Override
						public void receive(Result r) {
							result[0] = r;
						}
					});
			waitFor(() -> result[0] != null);
			assertFalse(result[0].isSuccess());
			// A failed call still delivers a Result, with a non-null object, rather than null.
			assertNotNull(result[0].getObj());
			// With the backend unreachable, no licence refusal arrives, so MainActivity stays open
			// and no dialog is shown.
			assertFalse(main.isFinishing());
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
