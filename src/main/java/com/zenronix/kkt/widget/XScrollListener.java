package com.zenronix.kkt.widget;

import android.view.View;

import com.huewu.pla.lib.internal.e;

/**
 * Scroll listener of PinterestXListView that is also told each time the header or footer moves.
 */
public interface XScrollListener extends e {

    void onScrollMoved(View view);
}
