/*
 * Caches the eight views of one shared-bill row plus the thread that is animating its bar.
 * SharebillProgressAdapter interrupts, joins and replaces that thread each time the row is bound
 * again.
 */
package com.zenronix.kkt.adapter.account;

import android.widget.TextView;

import com.zenronix.kkt.progressbar.BillProgressBar;

/**
 * 共向账期 使用量 百分比 余量  进度条
 * 
 *
 */
class SharebillViewHolder {
    final SharebillProgressAdapter adapter;
    TextView nameText;
    TextView totalText;
    TextView remainText;
    TextView usedText;
    TextView percentText;
    BillProgressBar progressBar;
    Thread animThread;
    TextView remainLabel;
    TextView usedLabel;

    SharebillViewHolder(SharebillProgressAdapter adapter) {
        this.adapter = adapter;
    }
}
