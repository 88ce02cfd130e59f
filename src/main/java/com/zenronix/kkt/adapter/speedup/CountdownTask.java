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
        // Runs on the Timer thread, so view updates go through timerHandler instead.
        adapter.remainingSeconds--;

        Message msg = adapter.timerHandler.obtainMessage(0, adapter.remainingSeconds, 0);
        adapter.timerHandler.sendMessage(msg);
    }

}
