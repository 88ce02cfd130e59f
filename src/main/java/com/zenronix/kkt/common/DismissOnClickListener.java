/*
 * Dismisses its dialog on click; createTwoButtonDialog attaches it to the negative button.
 */
package com.zenronix.kkt.common;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
