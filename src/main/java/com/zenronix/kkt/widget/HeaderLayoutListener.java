package com.zenronix.kkt.widget;

import android.view.ViewTreeObserver;

/**
 * Takes the header content's height as the pull-to-refresh trigger once it is laid out, then
 * unregisters.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PinterestXListView listView;

    HeaderLayoutListener(PinterestXListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerTriggerHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
