/*
 * Checks MainActivity's side drawer and bottom bar. A drag opens the menu only when it starts at
 * the left edge, and the menu holds one row per item. Each row's type triggers a different action,
 * and a pressed row shows its marker. The bottom buttons start the scanner, a chat link or the
 * contact page, and ShareUtil reaches the share sheet in both its forms.
 */
package com.evtatec.project.app584;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

	private static ViewGroup rows(MainActivity main) {
		// Each menu row is a child of menu_layout and holds its clickable button under the id bt.
		return main.side_drawer.findViewById(R.id.menu_layout);
	}

	private static Button row(MainActivity main, int i) {
		return rows(main).getChildAt(i).findViewById(R.id.bt);
	}

	/**
	 * The drawer's second child is the sliding content; a positive X translation means it has
	 * moved right, which the tests take as open.
	 */
	private static boolean open(MainActivity main) {
		return main.side_drawer.getChildAt(1).getTranslationX() > 0;
	}

	/**
	 * Every event is at y=200 with only x varying, so only the start position and horizontal
	 * distance differ between drags.
	 */
	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200, 0));
	}

	@Test
	public void dragFromTheLeftMarginOpensTheMenuWithOneRowPerItem() {
		MainActivity main = main();
		// This drag also travels 100 px but starts at x=200 and leaves the drawer shut, while the
		// next one from x=5 opens it. Where the touch starts decides, not only how far it moves.
		touch(main.side_drawer, MotionEvent.ACTION_DOWN, 200);
		touch(main.side_drawer, MotionEvent.ACTION_MOVE, 300);
		touch(main.side_drawer, MotionEvent.ACTION_UP, 300);
		assertFalse(open(main));
		touch(main.side_drawer, MotionEvent.ACTION_DOWN, 5);
		touch(main.side_drawer, MotionEvent.ACTION_MOVE, 200);
		touch(main.side_drawer, MotionEvent.ACTION_UP, 200);
		assertTrue(open(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_bottom).getVisibility());

		// Eight rows are built; the seventh still shows and the eighth is GONE. The first row's
		// icon is icon_1 and the seventh's is icon_7.
		assertEquals(8, rows(main).getChildCount());
		assertEquals("新品上架", row(main, 0).getText());
		assertEquals(R.drawable.icon_1,
				shadowOf(row(main, 0).getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(R.drawable.icon_7,
				shadowOf(row(main, 6).getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(View.VISIBLE, rows(main).getChildAt(6).getVisibility());
		assertEquals(View.GONE, rows(main).getChildAt(7).getVisibility());
	}

	@Test
	public void rowsDoWhatTheirTypeSays() throws Exception {
		MainActivity main = main();
		// Opens the drawer so that the click on the first row can be seen to close it again.
		main.side_drawer.toggle();
		row(main, 0).performClick();
		assertEquals("http://wap.shop.example/new.asp", web(main, R.id.webview).getLastLoadedUrl());
		assertFalse(open(main));

		row(main, 1).performClick();
		// started consumes each intent, so every check reads the intent from the row just clicked.
		Intent dial = started(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4008001234"), dial.getData());
		row(main, 2).performClick();
		assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT).endsWith("/product/show/id/118.html"));
		row(main, 3).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", started(main).getDataString());
		row(main, 4).performClick();
		Intent sms = started(main);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("示例商城 http://wap.shop.example/", sms.getStringExtra("sms_body"));

		// Creates the WebView database so the cache row has something to delete. The file is gone
		// at once after the click. The loading dialog closes within 3 seconds of looper time,
		// followed by a success toast.
		main.openOrCreateDatabase("webview.db", 0, null).close();
		row(main, 5).performClick();
		assertFalse(main.getDatabasePath("webview.db").exists());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(loading.isShowing());
		assertEquals("缓存清理成功!", ShadowToast.getTextOfLatestToast());

		row(main, 6).performClick();
		// The seventh row opens the exit dialog, recognised by its exit view.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.exit));
	}

	@Test
	public void pressedRowShowsItsRedMarker() {
		MainActivity main = main();
		View marker = rows(main).getChildAt(0).findViewById(R.id.item_red);
		// Down shows the row's marker and up hides it again (GONE).
		touch(row(main, 0), MotionEvent.ACTION_DOWN, 10);
		assertEquals(View.VISIBLE, marker.getVisibility());
		touch(row(main, 0), MotionEvent.ACTION_UP, 10);
		assertEquals(View.GONE, marker.getVisibility());
	}

	@Test
	public void bottomBarScansChatsAndOpensTheContactPage() {
		MainActivity main = main();
		main.findViewById(R.id.bottom_01).performClick();
		// The scanner is started for a result, so it is read with getNextStartedActivityForResult
		// rather than the started helper.
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		main.findViewById(R.id.bottom_02).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", started(main).getDataString());
		main.findViewById(R.id.bottom_03).performClick();
		assertEquals("http://wap.shop.example/contact.asp", web(main, R.id.webview).getLastLoadedUrl());

		// With checkActivities(true), Robolectric throws from startActivity when no activity
		// handles an intent. The two clicks must still not throw, so the chat link has to survive
		// a missing handler.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.bottom_02).performClick();
		row(main, 3).performClick();
	}

	@Test
	public void shareUtilReachesTheShareSheetInBothForms() {
		MainActivity main = main();
		new ShareUtil(main).showShare("http://wap.shop.example/p", "Nice");
		Intent share = shared(main);
		assertEquals("示例商城", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Nice http://wap.shop.example/p", share.getStringExtra(Intent.EXTRA_TEXT));
		// The fourth argument is empty here. The subject is the given title and the text is the
		// given text, a space, then the URL.
		new ShareUtil(main).showShare("http://wap.shop.example/q", "Title", "Text", "");
		share = shared(main);
		assertEquals("Title", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Text http://wap.shop.example/q", share.getStringExtra(Intent.EXTRA_TEXT));
		// Each form started exactly one intent; both were consumed by shared, so nothing is left.
		assertNull(started(main));
	}
}
