/*
 * Caches one step row's icon and two text views, so getView restyles them without looking them up
 * again.
 */
package com.zenronix.kkt.stringlist;

import android.widget.ImageView;
import android.widget.TextView;

class EcpSubOrderStateViewHolder {

	final EcpSubOrderStateAdapter adapter;

	EcpSubOrderStateViewHolder(EcpSubOrderStateAdapter ecpSubOrderStateAdapter) {
		adapter = ecpSubOrderStateAdapter;
	}

	public ImageView icon;
	public TextView remark;
	public TextView opdate;
}
