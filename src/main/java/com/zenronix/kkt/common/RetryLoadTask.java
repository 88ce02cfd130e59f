/*
 * Calls the manager's checkVersion again; AreaDataCallback posts it ten seconds after a failed
 * load.
 */
package com.zenronix.kkt.common;

class RetryLoadTask implements Runnable {
	final AreaDataCallback owner;

	RetryLoadTask(AreaDataCallback owner) {
		this.owner = owner;
	}

	public void run() {
		owner.manager.checkVersion();
	}
}
