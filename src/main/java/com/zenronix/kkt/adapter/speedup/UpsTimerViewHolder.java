package com.zenronix.kkt.adapter.speedup;

import android.widget.Button;
import android.widget.TextView;

/**
 * Views of one timer row; the adapter's holder field points at the latest one.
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

    UpsTimerViewHolder(UpsTimerAdapter adapter) {
        this.adapter = adapter;
    }

}
