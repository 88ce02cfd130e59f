/*
 * A LinearLayout that passes each of its size changes to one optional listener, which callers use
 * to notice the soft keyboard resizing the window. Only the listener set last is kept, and setting
 * null stops the callbacks.
 */
package com.zenronix.kkt.activity.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听键盘是否打开;
 */
public class CustomLinearLayout extends LinearLayout {

	private KeyboardChangeListener listener;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener the resize is ignored. Any size change triggers this, including the
        // first layout from zero size, not only the keyboard.
        if (null != listener) {
            listener.onKeyboardChange(w, h, oldw, oldh);
        }
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface KeyboardChangeListener {
        /**
         * 当Keyboard被改变时触发的方法.
         */
        void onKeyboardChange(int w, int h, int oldw, int oldh);
    }
}
