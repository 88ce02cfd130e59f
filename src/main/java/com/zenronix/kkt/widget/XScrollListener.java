package com.zenronix.kkt.widget;

import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

/**
 * Scroll listener of PinterestXListView that is also told each time the header or footer moves.
 */
public interface XScrollListener extends PLA_AbsListView.OnScrollListener {

    void onScrollMoved(View view);
}
