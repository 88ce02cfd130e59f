/*
 * Small working replacement for the multi-column list library's scroll listener (outside library,
 * not served by a registry; its names are the obfuscated ones the app uses): a(view, state) is
 * onScrollStateChanged, a(view, first, visible, total) is onScroll.
 */
package com.huewu.pla.lib.internal;

public interface e {

    void a(PLA_AbsListView view, int scrollState);

    void a(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
