/*
 * Shows the steps of one order as a list. The first item is drawn as the current step and every
 * later item as a completed one. setItems copies the steps into the adapter's own list without
 * refreshing. getView reuses rows through an EcpSubOrderStateViewHolder on the view tag and sets
 * the icon and text colours on each bind.
 */
package com.zenronix.kkt.stringlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.EcpSubOrderStateVo;

import java.util.ArrayList;
import java.util.List;

public class EcpSubOrderStateAdapter extends BaseAdapter {

	/**
	 * A copy of the caller's list; the step at index 0 is the one shown as current.
	 */
	private List<EcpSubOrderStateVo> items = new ArrayList<EcpSubOrderStateVo>();
	Context context;

	private LayoutInflater inflater;

	public EcpSubOrderStateAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The caller must call notifyDataSetChanged after this, because the method itself does not.
	 */
	public void setItems(List<EcpSubOrderStateVo> dataList) {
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

		EcpSubOrderStateViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.sub_order_state_item, null);
			holder = new EcpSubOrderStateViewHolder(this);

			holder.icon = (ImageView) view.findViewById(R.id.ecpOrderState_order_icon);
			holder.remark = (TextView) view.findViewById(R.id.ecpOrderState_remark);
			holder.opdate = (TextView) view.findViewById(R.id.ecpOrderState_opdate);
			view.setTag(holder);
		} else {
			holder = (EcpSubOrderStateViewHolder) view.getTag();
		}

		EcpSubOrderStateVo vo = items.get(position);
		if (vo != null) {

			holder.remark.setText(vo.remark);
			holder.opdate.setText(vo.opdate);
			
			// Both branches set the icon and both text colours, so a reused row that was position
			// 0 loses the current-step look when it is shown further down.
			if(position == 0){
				holder.icon.setBackgroundResource(R.drawable.sub_order_current_icon);
				holder.remark.setTextColor(context.getResources().getColor(R.color.common_blue_text));
				holder.opdate.setTextColor(context.getResources().getColor(R.color.common_blue_text));
			}else{
				holder.icon.setBackgroundResource(R.drawable.sub_order_done_icon);
				holder.remark.setTextColor(context.getResources().getColor(R.color.common_hint_text));
				holder.opdate.setTextColor(context.getResources().getColor(R.color.common_hint_text));
			}
		}
		return view;
	}
}
