/*
 * Robolectric tests that start UpdateService with a download URL and an APK name as extras and
 * wait until it stops itself. They then check either the saved file and the installer intent, or
 * that no installer started.
 */
package com.evtatec.project.app584;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.evtatec.project.util.UpdateService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateServiceTest extends AppTest {

	/**
	 * create() then startCommand(0, 1) runs the service's onCreate and first onStartCommand, with
	 * no flags and start id 1, on the intent carrying the two extras.
	 */
	private static UpdateService download(String url, String apkName) {
		return Robolectric.buildService(UpdateService.class, new Intent()
				.putExtra("downloadurl", url).putExtra("apkname", apkName))
				.create().startCommand(0, 1).get();
	}

	@Test
	public void downloadsTheApkAndStartsTheInstallerOnIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UpdateService service = download("http://push.vendor.example/files/app584.apk", "app584.apk");
		// Stopping itself is the service's end signal in both outcomes, so each test waits for it
		// before asserting.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		File apk = new File(app.getFilesDir(), "app584.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/app584.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aFailedDownloadStartsNoInstaller() throws Exception {
		UpdateService service = download("http://push.vendor.example/files/none.apk", "none.apk");
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
