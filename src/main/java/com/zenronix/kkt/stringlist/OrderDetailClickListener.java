/*
 * Opens SpeedCardProgressDetailActivity for the order of the clicked row. It passes the whole
 * order as the "ecpOrderStateResultVo" extra and starts the activity from the adapter's context.
 */
package com.zenronix.kkt.stringlist;

import android.content.Intent;
import android.view.View;

import com.zenronix.kkt.activity.speedcard.SpeedCardProgressDetailActivity;
import com.zenronix.kkt.model.EcpOrderStateResultVo;

class OrderDetailClickListener implements View.OnClickListener {
	final EcpOrderStateAdapter adapter;
	private final EcpOrderStateResultVo order;

	OrderDetailClickListener(EcpOrderStateAdapter adapter,
			EcpOrderStateResultVo order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, SpeedCardProgressDetailActivity.class);
		intent.putExtra("ecpOrderStateResultVo", order);
		adapter.context.startActivity(intent);
	}
}
