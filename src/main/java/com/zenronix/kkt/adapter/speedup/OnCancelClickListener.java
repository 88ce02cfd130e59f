/*
 * Bound to one timer row's cancel button; a tap sends a cancel request for that row's package,
 * which on success stops the countdown.
 */
package com.zenronix.kkt.adapter.speedup;

import android.view.View;

class OnCancelClickListener implements View.OnClickListener {

    final UpsTimerAdapter adapter;
    private final UpsTimerViewHolder row;

    OnCancelClickListener(UpsTimerAdapter adapter, UpsTimerViewHolder row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        adapter.sendUseRequest(1, row);
    }

}
