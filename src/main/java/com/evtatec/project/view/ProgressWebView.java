/*
 * Adds a horizontal ProgressBar as a child along the top of the WebView, spanning its width and 6
 * pixels high. Callers set its progress and visibility through getProgressbar.
 */
package com.evtatec.project.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin horizontal progress bar along its top.
 */
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// WebView's LayoutParams(width, height, x, y) place the bar at x=0, y=0 inside the
		// WebView.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				6, 0, 0));
		addView(progressbar);
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}
}
