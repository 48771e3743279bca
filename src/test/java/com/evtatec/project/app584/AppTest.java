/*
 * Base class for the app tests. It starts the backend once per JVM through the static field and
 * offers shared helpers. They build MainActivity, get a WebView's shadow, take the next started
 * intent, unwrap a share chooser, wait on the main looper, and rewrite one numeric argument.xml
 * value into PushApplication.data.
 */
package com.evtatec.project.app584;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evtatec.project.push.PushApplication;
import com.evtatec.project.util.SaxBookParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.PushServer;

/** The app under Robolectric with PushApplication and argument.xml, its backend the stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static HttpServer backend;

	@BeforeClass
	public static void backend() throws Exception {
		if (backend == null) {
			backend = PushServer.startAsProxy();
		}
	}

	/** Runs the main looper until done holds, while background work (HTTP, images) goes on. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s of real time; each round idles the main looper
		// so posted results can run. The final assert fails the test if the condition never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Sets one number of argument.xml otherwise, as another merchant's app has it. */
	static void setting(String name, int value) throws Exception {
		// replaceFirst changes only the first element of that name holding just digits. If the
		// file has <trefresh>1</trefresh>, setting("trefresh", 2) parses <trefresh>2</trefresh>.
		// With no match the file is parsed unchanged.
		String xml = new String(RuntimeEnvironment.getApplication().getAssets()
				.open("argument.xml").readAllBytes(), StandardCharsets.UTF_8)
				.replaceFirst("<" + name + ">\\d+<", "<" + name + ">" + value + "<");
		// PushApplication.data is replaced as a whole, so code that reads it afterwards sees the
		// new value, including click handlers of activities already built.
		PushApplication.data = new SaxBookParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ShadowWebView web(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id));
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent handed to Android's share sheet. */
	static Intent shared(Activity activity) {
		// Consumes the next started intent, fails unless it is a chooser, and returns the intent
		// it wraps.
		Intent chooser = started(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
