/*
 * Handles a click on a row's detail button by opening WapActivity on the order progress page. It
 * uses no row data, so every row opens the same fixed page.
 */
package com.zenronix.kkt.adapter;

import android.content.Intent;
import android.view.View;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.WapActivity;

class OrderWapClickListener implements View.OnClickListener {
	final OrderAdapter adapter;

	OrderWapClickListener(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		Intent wapIntent = new Intent(adapter.activity, WapActivity.class);
		// The title is passed as a string resource id, which is an int extra, so the receiver must
		// read it as an int and not as a string.
		wapIntent.putExtra("title", R.string.speed_card_progress_title);
		wapIntent.putExtra(
				"url",
				"http://203.0.113.10:8080/xrogress?channel=KKT&type=zro&busiclass=02");

		adapter.activity.startActivity(wapIntent);
	}
}
