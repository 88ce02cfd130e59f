package com.zenronix.kkt.adapter3;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: keeps the rows in one list and the activity the rows show in.
 * Subclasses build the row views; listeners reach the activity through the adapter.
 */
public abstract class ActivityBaseAdapter extends BaseAdapter {

	public Activity activity;

	protected List dataList = new ArrayList();

	/**
	 * Keeps the list itself, not a copy, and refreshes the view.
	 */
	public void setData(List data) {
		dataList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
