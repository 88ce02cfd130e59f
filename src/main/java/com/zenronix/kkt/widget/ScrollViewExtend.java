/*
 * A ScrollView that does not take over a gesture once its summed horizontal movement exceeds its
 * summed vertical movement, which leaves horizontal swipes to child views. The sums restart at
 * each ACTION_DOWN.
 */
package com.zenronix.kkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * <p/>
 * 该滚动控件主要用于区别listview的滚动.在Listview进行左右滑动的时候.不应该造成up和down的scroll.
 */
public class ScrollViewExtend extends ScrollView {

    private float lastX;
    private float lastY;
    private float totalDeltaY;
    private float totalDeltaX;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = 0;
                totalDeltaX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Example: moves of (10, 4) and then (6, 3) give 16 horizontal against 7 vertical,
                // so the child keeps the events; otherwise ScrollView's own test decides.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


}
