/*
 * Starts the server with PushServer.startAsProxy, then runs the app twice from its launch intent.
 * Each run follows the chain of activities the app starts, builds each under Robolectric and runs
 * the main looper until it starts another or finishes. It then prints the activity's visible views
 * and any showing dialogs. Nothing is asserted: only an exception or an unloadable activity class
 * fails the test.
 */
package com.evtatec.project.app584;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.PushServer;

/**
 * Starts the app with Robolectric as its host (mvn -B test -Dtest=AppStart): the backend
 * stand-in on loopback, then the launcher activity inside PushApplication, twice (a first run and
 * a later one), following each activity the app starts and printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PushServer.startAsProxy();
		for (int run = 1; run <= 2; run++) {
			System.out.println("=== run " + run);
			// The launch intent names the launcher activity; later passes of the while loop use
			// the intent the previous activity started.
			Intent next = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			while (next != null) {
				@SuppressWarnings("unchecked")
				Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(
						next.getComponent().getClassName()), next).setup().get();
				next = null;
				// Runs at most 50 steps of 40 ms real sleep plus 100 ms of looper time, about 2 s
				// real and 5 s simulated per activity. The real sleep lets background threads
				// deliver HTTP and image results. It stops early once another activity is started
				// or this one finishes.
				for (int step = 0; step < 50 && next == null && !activity.isFinishing(); step++) {
					Thread.sleep(40);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					next = shadowOf(activity).getNextStartedActivity();
				}
				// A last half second of real time and a full idle let late background results land
				// before the screen is printed.
				Thread.sleep(500);
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("--- " + activity.getClass().getSimpleName()
						+ (activity.isFinishing() ? " (finished)" : ""));
				show(activity.getWindow().getDecorView(), "  ");
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog.isShowing()) {
						System.out.println("  dialog:");
						show(dialog.getWindow().getDecorView(), "    ");
					}
				}
				// Without a next intent the while loop ends, so each run stops at a screen that
				// either closed itself or waits for input.
				if (next == null) {
					System.out.println(activity.isFinishing() ? "  closed by the app"
							: "  waits for the user");
				}
			}
		}
	}

	/**
	 * Prints visible views depth-first. The early return skips a hidden view's whole subtree, and
	 * indentation stays the same at every depth.
	 */
	private static void show(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without a positive id print no name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + " "
				: "";
		if (view instanceof WebView) {
			System.out.println(indent + id + "web view on " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + id + "text: " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			Drawable drawable = ((ImageView) view).getDrawable();
			// A drawable built from a resource prints that resource's name. Any other prints its
			// intrinsic size, such as "loaded 120x80".
			int res = shadowOf(drawable).getCreatedFromResId();
			System.out.println(indent + id + "image: " + (res > 0
					? view.getResources().getResourceEntryName(res) : "loaded " + drawable.getIntrinsicWidth()
							+ "x" + drawable.getIntrinsicHeight()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
