/*
 * Receives the reply to the activation-tracking request that AutoLoginHelper sends after a network
 * login; both the failure and the success reply are ignored.
 */
package com.zenronix.kkt.common;

import com.zenronix.kkt.net.SimpleResponseHandler;

class ActiveTrackCallback extends SimpleResponseHandler {

    final AutoLoginHelper helper;

    ActiveTrackCallback(AutoLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure(int ret, String msg) {

    }

    @Override
    public void onSuccess(Object response) {

    }
}
