/*
 * Handles the server reply to a use or cancel request sent by UpsTimerAdapter.sendUseRequest for
 * one row. On failure it shows a login-expired dialog or a toast. On success it sets the package
 * state and the row's buttons, then starts or stops the adapter's shared countdown.
 */
package com.zenronix.kkt.adapter.speedup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.net.SimpleResponseHandler;

class UpsUseCallback extends SimpleResponseHandler {

    final UpsTimerAdapter adapter;
    private final int operType;
    private final UpsTimerViewHolder row;

    UpsUseCallback(UpsTimerAdapter adapter, Context context, final int operType, UpsTimerViewHolder row) {
        super(context);
        this.adapter = adapter;
        this.operType = operType;
        this.row = row;
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        // Codes of 1 and above get the login-expired dialog; 0 and below show the server's
        // errorDesc as a toast.
        if (errorCode >= 1) {
            new AlertDialog.Builder(adapter.activity).setTitle("提示").setMessage(R.string.login_expire)
                    .setPositiveButton("确定", new DismissDialogListener(this)).show();
        } else {
            ToastUtil.showShort(adapter.activity, errorDesc);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // The buttons changed belong to the tapped row, whose package the countdown then follows;
        // a package used again keeps the count it was stopped at. Other operType values change
        // nothing.
        if (operType == 0) {
            if (adapter.currentPackage != row.pack) {
                adapter.currentPackage = row.pack;
                // row.remainingSeconds is (UPS_DURATION − UPS_USED_TIME) × 60 from getView; for
                // example, 120 and 30 give 5400.
                adapter.remainingSeconds = row.remainingSeconds;
            }
            adapter.holder = row;
            // State 2 makes later getView calls show the cancel button and the running count.
            row.pack.UPS_STATE = "2";
            row.useButton.setVisibility(View.GONE);
            row.cancelButton.setVisibility(View.VISIBLE);
            // startCountdown cancels any running timer first, and the first tick comes at once.
            adapter.startCountdown();
        } else if (operType == 1) {
            row.pack.UPS_STATE = "1";
            row.useButton.setVisibility(View.VISIBLE);
            row.cancelButton.setVisibility(View.GONE);
            // stopCountdown leaves currentPackage and remainingSeconds as they are.
            adapter.stopCountdown();
        }
    }
}
