/*
 * Closes the login-expired dialog that UpsUseCallback shows when its button is pressed; the click
 * does nothing else.
 */
package com.zenronix.kkt.adapter.speedup;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final UpsUseCallback callback;

    DismissDialogListener(UpsUseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
