/*
 * Holds the camera open while the preview surface exists and passes each preview frame to a ZXing
 * QR reader. The first frame that decodes returns result code 30000 with the text and finishes the
 * activity. The camera field is shared by the surface callbacks, the frame callback and onPause.
 * releaseCamera nulls it, so a second release from surfaceDestroyed or onPause does nothing.
 */
package com.evtatec.project.app584;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the camera; the first code read ends it with result 30000 and the text
 * in "Code".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	/**
	 * Package-visible so CaptureTest can read the preview size and push frames through it. It is
	 * null before surfaceCreated and after releaseCamera.
	 */
	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder()
				.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opening here, not in onCreate, ties the camera's lifetime to the surface:
		// surfaceDestroyed gives it back.
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the on-screen preview is rotated; the bytes passed to onPreviewFrame keep the
		// sensor's orientation, and that is what gets decoded.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame is read as planar YUV whose first width*height bytes are luminance, cropped to
		// the whole frame and not mirrored. For 640x480, the first 307200 bytes are read.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			String code = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(
							new PlanarYUVLuminanceSource(data, size.width,
									size.height, 0, 0, size.width,
									size.height, false)))).getText();
			// 30000 is the result code MainActivity.onActivityResult reacts to; the decoded text
			// travels under "Code".
			setResult(30000, new Intent().putExtra("Code", code));
			finish();
		} catch (ReaderException e) {
			// no code in this frame: keep scanning
		}
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The frame callback is removed before stopping and releasing, so no onPreviewFrame
			// arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
