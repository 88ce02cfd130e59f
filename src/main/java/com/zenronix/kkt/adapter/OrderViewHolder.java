/*
 * Caches one order row's text views, so getView calls findViewById only when the row is first
 * inflated.
 */
package com.zenronix.kkt.adapter;

import android.widget.TextView;

class OrderViewHolder {
	final OrderAdapter adapter;
	
	OrderViewHolder(OrderAdapter orderAdapter) {
		adapter = orderAdapter;
	}

	TextView reservationNo;
	TextView createTime;
	TextView extra;
	TextView userName;
	TextView brandName;
	TextView brandPrice;
	TextView detailButton;

}
