/*
 * Animates a SharebillViewHolder's progress bar on a worker thread. It sets the values 0, 1, 2 and
 * so on, one every 2 ms, up to the given progress, and stops early when interrupted. A value of
 * 500 takes 500 steps, roughly one second.
 */
package com.zenronix.kkt.adapter.account;

class ProgressAnimTask implements Runnable {
    final SharebillProgressAdapter adapter;
    private final int progress;
    private final SharebillViewHolder holder;
    ProgressAnimTask(SharebillProgressAdapter adapter, int progress, SharebillViewHolder holder) {
        this.adapter = adapter;
        this.progress = progress;
        this.holder = holder;
    }
    @Override
    public void run() {
        //进度条改变动画 立即修正为总量
        int target = progress;
        // With a target of exactly 1000, the loop would stop at 999 and never set the full value.
        // Ten extra steps make it set 1000 through 1009.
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
