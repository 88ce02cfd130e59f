/*
 * Runs when the loading dialog is cancelled, for example by the back key, and dismisses the dialog
 * it is handed.
 */
package com.zenronix.kkt.widget;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final LoadingDialog loadingDialog;

    LoadingCancelListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

}
