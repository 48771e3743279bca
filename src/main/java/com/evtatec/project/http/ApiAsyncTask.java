/*
 * Sends a form-encoded POST with HttpURLConnection on AsyncTask's worker thread and turns the
 * response body, or any exception, into a Result. getObject is the entry point: it fills the
 * fields, optionally shows the loading dialog, then executes. onPostExecute closes that dialog
 * before calling the callback on the main thread.
 */
package com.evtatec.project.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evtatec.project.app584.CustomLoading;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the params form-encoded to the url in the background and hands the callback the Result
 * on the main thread; with showLoading, CustomLoading shows the message meanwhile.
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Result> {
	private String url;
	private Map<String, String> params;
	private AjaxCallBack callback;
	private CustomLoading loading;

	public static void getObject(Context context, String message,
			boolean showLoading, String url, Map<String, String> params,
			AjaxCallBack callback) {
		ApiAsyncTask task = new ApiAsyncTask();
		task.url = url;
		task.params = params;
		task.callback = callback;
		if (showLoading) {
			task.loading = new CustomLoading(context, message);
			task.loading.showDialog();
		}
		task.execute();
	}

	@Override
	protected Result doInBackground(Void... args) {
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are each UTF-8 URL-encoded and joined with '&' in the map's
			// iteration order. {a=1, b=x y} gives "a=1&b=x+y"; an empty map posts an empty body.
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Connect and read each give up after 10 seconds; the timeout exception becomes a
			// failed Result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP status of 400 or above, getInputStream throws an IOException, so such
			// replies also end as a failed Result.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				response.write(buffer, 0, n);
			}
			in.close();
			return new Result(true, response.toString("UTF-8"));
		} catch (Exception e) {
			return new Result(false, e);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (loading != null) {
			loading.closeDialog();
		}
		callback.receive(result);
	}
}
