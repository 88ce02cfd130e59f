package com.zenronix.kkt.adapter.account;

/**
 * 未分享账期 使用量 余量 进度条
 */
class NotshareProgressTask implements Runnable {
	final NotshareBillsAdapter adapter;
	private final int progress;
	private final NotshareBillsHolder holder;
    NotshareProgressTask(NotshareBillsAdapter adapter, int progress, NotshareBillsHolder holder) {
		this.adapter = adapter;
		this.progress = progress;
		this.holder = holder;
	}
	public void run() {
			//进度条改变动画 立即修正为总量
			int target = progress==1000 ? progress + 1 : progress;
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
