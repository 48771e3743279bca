/*
 * Reads the "downloadurl" and "apkname" extras, then copies the download into the app's files
 * directory on a new thread. It then starts an ACTION_VIEW intent for that file with the
 * package-archive type. The service stops itself after the attempt whether or not the copy
 * succeeded.
 */
package com.evtatec.project.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new APK ("downloadurl") into the app's files as "apkname", then starts the
 * package installer on it.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The extras are read on the calling thread and captured as finals for the download
		// thread.
		final String url = intent.getStringExtra("downloadurl");
		final String apkName = intent.getStringExtra("apkname");
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					@SuppressWarnings("deprecation")
					OutputStream out = openFileOutput(apkName,
							Context.MODE_WORLD_READABLE);
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(
							Uri.fromFile(new File(getFilesDir(), apkName)),
							"application/vnd.android.package-archive");
					// Needed because the intent is started from a Service context, which has no
					// task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success and failure alike, since the catch only logs.
				stopSelf();
			}
		}.start();
		// If the process is killed, the download is not restarted.
		return START_NOT_STICKY;
	}
}
