/*
 * Holds the eight views of one SharebillProgressAdapter2 row and its current animation thread. The
 * adapter stops that thread and starts a new one on every later bind of the row.
 */
package com.zenronix.kkt.adapter.account;

import android.widget.TextView;

import com.zenronix.kkt.progressbar.BillProgressBar;

/**
 * 共向账期 使用量 百分比 余量  进度条
 * 
 *
 */
class SharebillViewHolder2 {
    final SharebillProgressAdapter2 adapter;
    TextView nameText;
    TextView totalText;
    TextView remainText;
    TextView usedText;
    TextView percentText;
    BillProgressBar progressBar;
    Thread animThread;
    TextView remainLabel;
    TextView usedLabel;

    SharebillViewHolder2(SharebillProgressAdapter2 adapter) {
        this.adapter = adapter;
    }
}
