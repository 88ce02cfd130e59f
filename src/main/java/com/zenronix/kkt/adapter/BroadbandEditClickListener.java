/*
 * Handles a click on a row's edit button by opening BroadbandAccountEditActivity for that one
 * account. The account goes in as the serializable "broadband" extra, and the activity is started
 * for a result with request code 3 from the adapter's activity, so the result comes back to that
 * activity.
 */
package com.zenronix.kkt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenronix.kkt.activity.my.BroadbandAccountEditActivity;
import com.zenronix.kkt.model.BindBroadbandVo;

class BroadbandEditClickListener implements View.OnClickListener {
	final BroadbandAdapter adapter;
	private final BindBroadbandVo broadband;

	BroadbandEditClickListener(BroadbandAdapter adapter, BindBroadbandVo broadband) {
		this.adapter = adapter;
		this.broadband = broadband;
	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("broadband", broadband);

		Intent intent = new Intent(adapter.activity, BroadbandAccountEditActivity.class);
		intent.putExtras(bundle);
		adapter.activity.startActivityForResult(intent, 3);
	}
}
