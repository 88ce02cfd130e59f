/*
 * A Gallery that moves one item per fling. The fling is turned into a D-pad key press: left (the
 * previous item) for a rightward swipe, and right otherwise. super.onFling is never called, so the
 * fling's velocity does not scroll the gallery.
 */
package com.zenronix.kkt.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingGallery extends Gallery {
	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if (isMovingRight(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return (true);
	}
}
