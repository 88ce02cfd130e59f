package com.zenronix.kkt.common;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of a DialogUtils dialog: closes the dialog, then runs the caller's listener.
 */
class DialogButtonListener implements View.OnClickListener {
	private final View.OnClickListener listener;
	private final Dialog dialog;

	DialogButtonListener(View.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);
	}
}
