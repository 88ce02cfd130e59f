/*
 * Handles the picker's cancel button: it closes the picker's dialog first, then calls onCancel on
 * the picker's listener if one is set.
 */
package com.zenronix.kkt.widget;

import android.view.View;

class BroadbandCancelListener implements View.OnClickListener {

    final BroadbandSelectDialog picker;

    BroadbandCancelListener(BroadbandSelectDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dialog.dismiss();
        if (picker.listener != null) {
            picker.listener.onCancel();
        }
    }
}
