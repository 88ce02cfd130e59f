package com.zenronix.kkt.common;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of DialogUtils.createConfirmDialog; same as DialogButtonListener.
 */
class DialogConfirmListener extends DialogButtonListener {

	DialogConfirmListener(View.OnClickListener listener, Dialog dialog) {
		super(listener, dialog);
	}
}
