package com.zenronix.kkt.adapter.speedup;

import android.view.View;

class OnUseClickListener implements View.OnClickListener {

    final UpsTimerAdapter adapter;

    OnUseClickListener(UpsTimerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Operation type 0; on success UpsUseCallback hides use and starts the countdown.
        adapter.sendUseRequest(0);
    }

}
