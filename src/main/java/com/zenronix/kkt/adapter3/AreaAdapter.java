/*
 * Shows each AreaVo of a list as one text row, using the row layout of the base pop-up window
 * list.
 */
package com.zenronix.kkt.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.AreaVo;

import java.util.List;

/**
 * District names for the district pickers, one per row.
 */
public class AreaAdapter extends ActivityBaseAdapter {

	private LayoutInflater inflater;

	/**
	 * The list is held by reference as dataList, not copied, so later changes to it show once the
	 * list is redrawn.
	 */
	public AreaAdapter(Context context, List<AreaVo> areas) {
		inflater = LayoutInflater.from(context);
		dataList = areas;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is only relabelled; a new row is inflated only when the list passes none.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_base_popuwindow, null);
		}
		((TextView) view.findViewById(R.id.tvBasePopuWindow)).setText(((AreaVo) getItem(position)).getAreaname());
		return view;
	}
}
