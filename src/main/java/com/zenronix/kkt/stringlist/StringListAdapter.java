/*
 * Shows a single-choice list of strings in which only the row at the selected position shows its
 * check icon. setItems copies the strings without refreshing, and setSelectedPosition changes the
 * checked row. After either call, the caller must call notifyDataSetChanged before the list
 * redraws. Rows reuse a StringListViewHolder kept on the view tag.
 */
package com.zenronix.kkt.stringlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends ActivityBaseAdapter {

	private List<String> items = new ArrayList<String>();
	Context context;

	private LayoutInflater inflater;

	/**
	 * Starts at 0, so the first row is checked until another position is chosen.
	 */
	private int selected = 0;
	
	public StringListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectedPosition(int selectedPos) {
		selected = selectedPos;
	}
	
	public void setItems(List<String> dataList) {
		items.clear();
		items.addAll(dataList);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		StringListViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.speed_card_account_choose_list_item, null);
			holder = new StringListViewHolder(this);

			holder.checkIcon = (ImageView) view.findViewById(R.id.icon_choose);
			holder.label = (TextView) view.findViewById(R.id.textview_label);
			view.setTag(holder);
		} else {
			holder = (StringListViewHolder) view.getTag();
		}

		if (position == selected) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the icon's space, so labels stay aligned whether or
			// not a row is checked.
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}

		String str = items.get(position);
		if (str != null) {
			holder.label.setText(str);
		}
		return view;
	}
}
