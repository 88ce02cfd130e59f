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

    UpsUseCallback(UpsTimerAdapter adapter, Context context, final int operType) {
        super(context);
        this.adapter = adapter;
        this.operType = operType;
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        // Any positive error code shows the expired-login dialog; zero or negative codes show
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
        // The buttons changed belong to adapter.holder, the last row built; other operType values
        // change nothing.
        if (operType == 0) {
            adapter.holder.useButton.setVisibility(View.GONE);
            adapter.holder.cancelButton.setVisibility(View.VISIBLE);
            adapter.startCountdown();
        } else if (operType == 1) {
            adapter.holder.useButton.setVisibility(View.VISIBLE);
            adapter.holder.cancelButton.setVisibility(View.GONE);
            adapter.stopCountdown();
        }
    }
}
