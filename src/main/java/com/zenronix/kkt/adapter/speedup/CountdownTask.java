package com.zenronix.kkt.adapter.speedup;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final UpsTimerAdapter adapter;

    CountdownTask(UpsTimerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so the count and the views change through timerHandler instead.
        Message msg = adapter.timerHandler.obtainMessage(0);
        adapter.timerHandler.sendMessage(msg);
    }

}
