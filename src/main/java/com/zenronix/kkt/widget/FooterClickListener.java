/*
 * Passes a click on whatever view it is set on to PinterestXListView.startLoadMore, so one tap on
 * the footer starts a load-more.
 */
package com.zenronix.kkt.widget;

import android.view.View;

/**
 * A tap on the footer loads more.
 */
class FooterClickListener implements View.OnClickListener {

    final PinterestXListView listView;

    FooterClickListener(PinterestXListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
