/*
 * Lists order-state results kept in the adapter's own ArrayList. setItems replaces the contents
 * without a refresh, appendItems adds items and then refreshes, and getView binds each row through
 * a cached EcpOrderStateViewHolder. Each bind attaches a click listener that opens that order's
 * progress detail, plus a long-click listener on the order number that copies it. Both listeners
 * are created per bind, so they carry the row's current order.
 */
package com.zenronix.kkt.stringlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.EcpOrderStateResultVo;

import java.util.ArrayList;
import java.util.List;

public class EcpOrderStateAdapter extends BaseAdapter {

	/**
	 * This list is filled by copying the caller's list, so later changes to that list do not reach
	 * the adapter.
	 */
	private List<EcpOrderStateResultVo> items = new ArrayList<EcpOrderStateResultVo>();
	Context context;

	private LayoutInflater inflater;

	public EcpOrderStateAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list after replacing
	 * items.
	 */
	public void setItems(List<EcpOrderStateResultVo> dataList) {
		items.clear();
		items.addAll(dataList);
	}
	
	public void appendItems(List<EcpOrderStateResultVo> dataList) {
		items.addAll(dataList);
		this.notifyDataSetChanged();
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

		// The position doubles as the id, so ids shift whenever the items are replaced.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		EcpOrderStateViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.ecp_order_state_item, null);
			holder = new EcpOrderStateViewHolder(this);
			holder.orderNo = (TextView) view.findViewById(R.id.ecpOrderState_orderNo);
			holder.specName = (TextView) view.findViewById(R.id.ecpOrderState_specName);
			holder.orderTime = (TextView) view.findViewById(R.id.ecpOrderState_orderTime);
			holder.state = (TextView) view.findViewById(R.id.ecpOrderState_state);
			holder.detailButton = (Button) view.findViewById(R.id.ecpOrderState_detail);
			view.setTag(holder);
		} else {
			holder = (EcpOrderStateViewHolder) view.getTag();
		}

		// Reads the list directly instead of going through getItem, which avoids a cast.
		EcpOrderStateResultVo vo = items.get(position);
		if (vo != null) {

			holder.orderNo.setText(vo.orderNo);
			holder.specName.setText(vo.specName);
			holder.orderTime.setText(vo.orderTime);
			holder.state.setText(vo.state);
			holder.detailButton.setOnClickListener(new OrderDetailClickListener(this, vo));
			//复制订单号
			holder.orderNo.setOnLongClickListener(new OrderCopyLongClickListener(this, vo));
		}
		return view;
	}
}
