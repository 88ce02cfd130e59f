/*
 * Response handler that ignores both success and failure; reportPromClick uses it for
 * fire-and-forget reports.
 */
package com.zenronix.kkt.common;

import com.zenronix.kkt.net.SimpleResponseHandler;

class NoopCallback extends SimpleResponseHandler {
	
	NoopCallback() {
	}
	
	public void onFailure(int errorNo, String errorText) {
	}
	
	public void onSuccess(Object responseObject) {
	}
}
