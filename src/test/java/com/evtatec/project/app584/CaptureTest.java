/*
 * Feeds frames to CaptureActivity by hand and checks the scan ends only on a frame that holds a
 * code. A blank frame must leave the scan running, and a frame with a QR code drawn into its
 * luminance must end it with 30000. The result intent is then handed to a new MainActivity, which
 * must load the decoded link.
 */
package com.evtatec.project.app584;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CaptureTest extends AppTest {

	@Test
	public void aFrameWithAQrCodeEndsTheScanAndMainLoadsItsLink() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = capture.findViewById(R.id.capture_preview);
		// Robolectric creates no real surface, so surfaceCreated is called directly; that opens
		// the camera and registers the preview callback.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera.Size size = capture.camera.getParameters().getPreviewSize();
		// Sized as a YUV 4:2:0 frame: a full luminance plane plus half as much chroma. 640x480
		// gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// All 255 is plain white luminance with no code, so decoding fails and the activity keeps
		// running.
		Arrays.fill(frame, (byte) 255);
		shadowOf(capture.camera).invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());

		// Encoded as a square as wide as the frame is high and drawn into the top-left corner.
		// Dark modules set luminance 0 at index y * width + x of row y.
		BitMatrix code = new QRCodeWriter().encode("http://wap.shop.example/scan",
				BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				if (code.get(x, y)) {
					frame[y * size.width + x] = 0;
				}
			}
		}
		shadowOf(capture.camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(30000, shadowOf(capture).getResultCode());

		MainActivity main = main();
		main.onActivityResult(0, 30000, shadowOf(capture).getResultIntent());
		assertEquals("http://wap.shop.example/scan", web(main, R.id.webview).getLastLoadedUrl());
	}
}
