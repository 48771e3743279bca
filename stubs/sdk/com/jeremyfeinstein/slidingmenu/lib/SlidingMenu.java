// Stand-in for the SlidingMenu library: a small working drawer that lays the activity's content
// above a menu on its left; a drag from the content's left margin or toggle() opens it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	private View content;
	private View menu;
	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private boolean open;
	private boolean dragging;
	private float downX;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	/** The menu is always on the left. */
	public void setMode(int mode) {
	}

	/** A drag that starts on the content's left margin opens the menu. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** How much of the content still shows when the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	/**
	 * slideStyle is ignored: content is always moved in, which the library does only for
	 * SLIDING_CONTENT.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this);
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		// the first child: drawn below the content, and its views are found before the content's
		addView(menu, 0, params);
		slide(0);
	}

	/**
	 * Opens or closes at once, where the library animates the slide.
	 */
	public void toggle() {
		setOpen(!open);
	}

	private int menuWidth() {
		return getWidth() - behindOffset;
	}

	private void setOpen(boolean open) {
		this.open = open;
		slide(open ? menuWidth() : 0);
		if (open && onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	/** Moves the content x pixels to the right, uncovering that much of the menu. */
	private void slide(float x) {
		content.setTranslationX(x);
		menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		if (x > 0) {
			menu.setAlpha(1 - fadeDegree * (1 - x / menuWidth()));
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// open: a touch on the content closes the menu; closed: only the left margin drags
			dragging = open ? downX >= menuWidth()
					: downX < 48 * getResources().getDisplayMetrics().density;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		float x = (open ? menuWidth() : 0) + event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			slide(Math.max(0, Math.min(menuWidth(), x)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			setOpen(!open && x > menuWidth() / 3);
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = (int) content.getTranslationX();
		if (shadow != null && left > 0) {
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
