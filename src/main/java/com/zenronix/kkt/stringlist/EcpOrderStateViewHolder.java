/*
 * Caches one order-state row's views; they are created at inflation and read back from the view
 * tag on reuse.
 */
package com.zenronix.kkt.stringlist;

import android.widget.Button;
import android.widget.TextView;

class EcpOrderStateViewHolder {

	final EcpOrderStateAdapter adapter;

	EcpOrderStateViewHolder(EcpOrderStateAdapter ecpOrderStateAdapter) {
		adapter = ecpOrderStateAdapter;
	}

	public TextView orderNo;
	public TextView specName;
	public TextView orderTime;
	public TextView state;
	public Button detailButton;
}
