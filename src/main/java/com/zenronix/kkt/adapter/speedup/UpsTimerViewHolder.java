package com.zenronix.kkt.adapter.speedup;

import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.model.SpeedupPackageVo;

/**
 * Views of one timer row, with its package and the seconds it has left as listed; the adapter's
 * holder field points at the row of the package last used or counting.
 */
class UpsTimerViewHolder {

	final UpsTimerAdapter adapter;
	TextView nameView;
    TextView dateView;
	TextView hourView;
	TextView minuteView;
    TextView secondView;
    Button useButton;
    Button cancelButton;
    SpeedupPackageVo pack;
    int remainingSeconds;

    UpsTimerViewHolder(UpsTimerAdapter adapter) {
        this.adapter = adapter;
    }

}
