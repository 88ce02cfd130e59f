/*
 * Caches one broadband row's child views; they are filled when the row is inflated and read back
 * from the view tag when the row is reused.
 */
package com.zenronix.kkt.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class BroadbandViewHolder {

	final BroadbandAdapter adapter;

	BroadbandViewHolder(BroadbandAdapter broadbandAdapter) {
		adapter = broadbandAdapter;
	}

	LinearLayout layout;
	TextView name;
	TextView custName;
	TextView code;
	TextView type;
	Button button;
	
}
