/*
 * Caches one progress row's views together with the thread that is animating its bar, so
 * NotshareBillsAdapter can interrupt and join it when the row is bound again.
 */
package com.zenronix.kkt.adapter.account;

import android.widget.TextView;

import com.zenronix.kkt.progressbar.MyProgressBar;

/**
 * 未分享账期 使用量 余量 进度条
 * 
 *
 */
class NotshareBillsHolder {
    final NotshareBillsAdapter adapter;
    MyProgressBar progressBar;
    Thread animThread;
    TextView totalText;
    TextView remainText;
    TextView nameText;

    NotshareBillsHolder(NotshareBillsAdapter adapter) {
        this.adapter = adapter;
    }
}
