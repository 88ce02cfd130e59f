/*
 * Shows reservation orders in a list: setItems replaces the inherited dataList that getItem reads,
 * and addItems appends to it. A row is inflated once, its views are cached in an OrderViewHolder
 * on the view tag, and they are refilled from the OrderVo at each bind. The detail button opens
 * the same progress web page whatever the row.
 */
package com.zenronix.kkt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.OrderVo;

import java.util.List;

public class OrderAdapter extends ActivityBaseAdapter {

	private LayoutInflater inflater;

	public OrderAdapter(Activity activity) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setItems(List<OrderVo> items) {
		setData(items);
	}

	/**
	 * Appends without refreshing; the caller calls notifyDataSetChanged.
	 */
	public void addItems(List<OrderVo> items) {
		dataList.addAll(items);
	}

	/**
	 * Returns the inherited list itself rather than a copy, so changes a caller makes appear in
	 * the adapter after its next refresh.
	 */
	public List<OrderVo> getItems() {
		return dataList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		OrderViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.order_item, null);
			holder = new OrderViewHolder(this);

			holder.reservationNo = (TextView) view.findViewById(R.id.order_reservationNo);
			holder.createTime = (TextView) view.findViewById(R.id.order_createTime);
			holder.extra = (TextView) view.findViewById(R.id.order_extra);
			holder.userName = (TextView) view.findViewById(R.id.order_userName);
			holder.brandName = (TextView) view.findViewById(R.id.order_brandName);
			holder.brandPrice = (TextView) view.findViewById(R.id.order_brandPrice);
			holder.detailButton = (TextView) view.findViewById(R.id.order_detailButton);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		OrderVo vo = (OrderVo) getItem(position);
		if (vo != null) {

			holder.reservationNo.setText(vo.reservationNbr);
			// A null createTime shows empty text, so a reused row does not keep the previous
			// order's time.
			String str = "";
			if(null != vo.createTime){
				str = vo.createTime.toMinuteString();
			}
			holder.createTime.setText(str);
			holder.userName.setText(vo.userName);
			holder.brandName.setText(vo.brandName);
			// Concatenating with an empty string converts the price to its string form before it
			// is displayed.
			holder.brandPrice.setText(vo.brandPrice+"");
			holder.detailButton.setOnClickListener(new OrderWapClickListener(this));

		}
		return view;
	}
}
