/*
 * A two-button confirm dialog whose middle area holds a view supplied by the caller. The
 * constructor sets the layout, fills in the title, content and button texts, and then wires the
 * buttons. bindViews must follow setContentView because it looks up views in that layout. Clicks
 * go through ConfirmPositiveListener and ConfirmNegativeListener, which read the package-visible
 * listener fields at click time, so the setters work at any time before a click. No click
 * dismisses the dialog by itself; a listener has to do that.
 */
package com.zenronix.kkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;

public class ConfirmDialog extends Dialog implements DialogInterface {

    private TextView titleView;
    private LinearLayout contentContainer;
    private TextView positiveButton;
    private TextView negativeButton;

    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    private View contentView;
    private String title;
    private String positiveText;
    private String negativeText;

    public ConfirmDialog(Context context, String title, View contentView, String positiveText, String negativeText) {
        super(context, R.style.transparentNoTitleDialog);
        this.setContentView(R.layout.base_dialog_layout);
        this.title = title;
        this.contentView = contentView;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new ConfirmPositiveListener(this));
        negativeButton.setOnClickListener(new ConfirmNegativeListener(this));
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.base_dialog_title);
        titleView.setText(title);
        contentContainer = (LinearLayout) findViewById(R.id.base_dialog_content);
        // contentView becomes a child here, so it must not already have a parent, or addView
        // throws.
        contentContainer.addView(contentView);
        positiveButton = (TextView) findViewById(R.id.base_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.base_dialog_negative);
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
