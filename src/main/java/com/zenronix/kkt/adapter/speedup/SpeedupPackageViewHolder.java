/*
 * Holds the name, log id, date and days-left TextViews of one speedup package row built by
 * SpeedupPackageAdapter.
 */
package com.zenronix.kkt.adapter.speedup;

import android.widget.TextView;

/**
 * 我的加速包的ViewHolder
 */
class SpeedupPackageViewHolder {

	final SpeedupPackageAdapter adapter;
	TextView nameView;
    TextView logIdView;
	TextView dateView;
    TextView remainingView;

    SpeedupPackageViewHolder(SpeedupPackageAdapter adapter) {
        this.adapter = adapter;
    }

}
