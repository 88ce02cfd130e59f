package com.zenronix.kkt.widget.xlist;

/**
 * Pull-down refresh and pull-up (or footer tap) load-more of an XListView.
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
