package com.zenronix.kkt.adapter.speedup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UpsTimerHandler extends Handler {

    final UpsTimerAdapter adapter;

    UpsTimerHandler(UpsTimerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each tick counts down here, on the adapter's thread. The value drops below zero only on
        // the tick after 0, so 00:00:00 shows for one tick before the row switches to used.
        adapter.remainingSeconds--;
        if (adapter.remainingSeconds < 0) {
            adapter.stopCountdown();
            adapter.remainingSeconds = 0;
            adapter.currentPackage.UPS_STATE = "3";
            adapter.showRemaining(adapter.holder, adapter.remainingSeconds);
            adapter.holder.useButton.setVisibility(View.GONE);
            adapter.holder.cancelButton.setVisibility(View.VISIBLE);
            adapter.holder.cancelButton.setEnabled(false);
            adapter.holder.cancelButton.setText("已使用");
        } else {
            adapter.showRemaining(adapter.holder, adapter.remainingSeconds);
        }
        super.handleMessage(msg);
    }
}
