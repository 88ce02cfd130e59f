/*
 * Forwards a click on the confirm dialog's positive button to its positiveListener as
 * BUTTON_POSITIVE, passing the dialog itself; nothing happens when no listener is set.
 */
package com.zenronix.kkt.widget;

import android.content.DialogInterface;
import android.view.View;

class ConfirmPositiveListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmPositiveListener(ConfirmDialog confirmDialog) {
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

}
