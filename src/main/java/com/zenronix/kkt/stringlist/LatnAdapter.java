/*
 * Lists areas as styled cells, highlighting one chosen position and greying out areas whose
 * immediateTy is "0". setItems copies the data without refreshing, and setSelectedPosition stores
 * the choice that getView compares against on each bind. Each row keeps its name TextView directly
 * as the view tag instead of a holder object.
 */
package com.zenronix.kkt.stringlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.LatnVo;

import java.util.ArrayList;
import java.util.List;

public class LatnAdapter extends BaseAdapter {

	private List<LatnVo> latns = new ArrayList<LatnVo>();
	Context context;

	private LayoutInflater inflater;

	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPos = -1;
	
	public LatnAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectedPosition(int selectedPos) {
		this.selectedPos = selectedPos;
	}
	
	public void setItems(List<LatnVo> dataList) {
		latns.clear();
		latns.addAll(dataList);
	}

	@Override
	public int getCount() {
		return latns.size();
	}

	@Override
	public Object getItem(int position) {
		return latns.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		TextView name = null;

		if (view == null) {
			view = inflater.inflate(R.layout.area_item, null);
			name = (TextView) view.findViewById(R.id.areaName);
			view.setTag(name);
		} else {
			name = (TextView) view.getTag();
		}
		
		// Padding and the default background are reset on every bind, so a reused cell never keeps
		// another area's styling, even when the item is null.
		int padding = CommonUtils.pxToDp(context, 5.0f);
		view.setPadding(padding, padding, padding, padding);
		view.setBackgroundResource(R.drawable.common_area_item_bg);

		LatnVo latnVo = latns.get(position);
		if (latnVo != null) {
			// The disabled style takes priority over selection, so a disabled area at the selected
			// position still shows the unable background.
			if("0".equals(latnVo.immediateTy)){
				view.setBackgroundResource(R.drawable.common_area_item_bg_unable);
			}else{
				if(selectedPos == position){
					view.setBackgroundResource(R.drawable.common_area_item_bg_selected);
				}else{
					view.setBackgroundResource(R.drawable.common_area_item_bg);
				}
			}
			name.setText(latnVo.latnName);
		}
		return view;
	}
}
