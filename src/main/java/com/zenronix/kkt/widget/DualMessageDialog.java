/*
 * A two-button dialog that shows a title and a plain text message. The constructor applies the
 * dualaction layout before bindViews looks up the title, message and button views in it, and then
 * attaches DualPositiveListener and DualNegativeListener. Those listeners forward clicks to the
 * package-visible listener fields as they stand at click time, so setPositiveListener and
 * setNegativeListener work at any point before a click. With no listener set a click does nothing,
 * and no click dismisses the dialog on its own.
 */
package com.zenronix.kkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;

public class DualMessageDialog extends Dialog implements DialogInterface {

    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonContainer;
    private TextView positiveButton;
    private TextView negativeButton;

    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    public DualMessageDialog(Context context, String title, String message, String positive, String negative) {
        super(context, R.style.transparentNoTitleDialog);
        // This has to run before bindViews: without this layout the findViewById calls there
        // return null and setText would throw.
        this.setContentView(R.layout.dualaction_dialog_layout);
        this.title = title;
        this.message = message;
        positiveText = positive;
        negativeText = negative;
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new DualPositiveListener(this));
        negativeButton.setOnClickListener(new DualNegativeListener(this));
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.base_dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_content);
        titleView.setText(title);
        messageView.setText(message);
        buttonContainer = (LinearLayout) findViewById(R.id.base_dialog_content);
        positiveButton = (TextView) findViewById(R.id.dualaction_dialog_okbutton);
        negativeButton = (TextView) findViewById(R.id.dualaction_dialog_cancelbutton);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

}
