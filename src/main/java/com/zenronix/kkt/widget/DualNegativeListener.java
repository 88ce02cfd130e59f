/*
 * Forwards a click on the dual dialog's negative button to its negativeListener as
 * BUTTON_NEGATIVE, passing the dialog itself; nothing happens when no listener is set.
 */
package com.zenronix.kkt.widget;

import android.content.DialogInterface;
import android.view.View;

class DualNegativeListener implements View.OnClickListener {

    final DualMessageDialog dialog;

    DualNegativeListener(DualMessageDialog dualDialog) {
        dialog = dualDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
