/*
 * Runs SplashActivity for 4 seconds of looper time and reads the activity it started. The first
 * time that is GuideActivity, whose third page's button starts MainActivity. A second splash
 * within the same test goes straight to MainActivity.
 */
package com.evtatec.project.app584;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTest {

	private static Intent afterSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Four seconds of looper time cover the splash's delay; the started intent is read from
		// the splash's own queue.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return started(splash);
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageStartsMainAndLaterRunsSkipIt() {
		Intent guide = afterSplash();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Moving to the last page and idling lets the pager attach that page, so the activity's
		// findViewById can reach its button.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.iv_start_weibo).performClick();
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());

		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}
}
