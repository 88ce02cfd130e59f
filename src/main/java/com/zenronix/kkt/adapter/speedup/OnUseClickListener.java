/*
 * Bound to one timer row's use button; a tap sends a use request for that row's package, which on
 * success starts the countdown for it.
 */
package com.zenronix.kkt.adapter.speedup;

import android.view.View;

class OnUseClickListener implements View.OnClickListener {

    final UpsTimerAdapter adapter;
    private final UpsTimerViewHolder row;

    OnUseClickListener(UpsTimerAdapter adapter, UpsTimerViewHolder row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        adapter.sendUseRequest(0, row);
    }

}
