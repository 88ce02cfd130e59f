/*
 * Animates a SharebillViewHolder2's bar from 0 toward the given progress on a worker thread, one
 * step every 2 ms, and returns as soon as it is interrupted. For example, 380 takes about 0.76 s.
 */
package com.zenronix.kkt.adapter.account;

class ProgressAnimTask2 implements Runnable {
    final SharebillProgressAdapter2 adapter;
    private final int progress;
    private final SharebillViewHolder2 holder;
    ProgressAnimTask2(SharebillProgressAdapter2 adapter, int progress, SharebillViewHolder2 holder) {
        this.adapter = adapter;
        this.progress = progress;
        this.holder = holder;
    }
    @Override
    public void run() {
        //进度条改变动画 立即修正为总量
        int target = progress;
        // The loop sets values below target only, so a full 1000 gets ten extra steps to make sure
        // 1000 itself is set.
        if (progress == 1000) {
            target = progress + 10;
        }
        //动画的起始点是0；
        for (int i = 0; i < target; i++) {
            try {
                holder.progressBar.setProgress(i);
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // The row was bound again: its new item's animation takes the bar.
                return;
            }
        }
    }
}
