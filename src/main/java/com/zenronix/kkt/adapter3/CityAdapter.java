/*
 * Shows each CityVo of a list as one text row, in the same pop-up row layout that the district
 * list uses.
 */
package com.zenronix.kkt.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.CityVo;

import java.util.List;

/**
 * City names for the city pickers, one per row.
 */
public class CityAdapter extends ActivityBaseAdapter {

	private LayoutInflater inflater;

	/**
	 * The list is held by reference as dataList, not copied, so later changes to it show once the
	 * list is redrawn.
	 */
	public CityAdapter(Context context, List<CityVo> citys) {
		inflater = LayoutInflater.from(context);
		dataList = citys;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A row handed back for reuse only gets new text; inflating happens only when there is
		// none.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_base_popuwindow, null);
		}
		((TextView) view.findViewById(R.id.tvBasePopuWindow)).setText(((CityVo) getItem(position)).getCityname());
		return view;
	}
}
