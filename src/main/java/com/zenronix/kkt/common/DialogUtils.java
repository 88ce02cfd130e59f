/*
 * Builds two title-less dialogs from layouts: a generic one whose button labels come from string
 * resource ids, and a confirm dialog showing a name and a phone number. In both, the positive
 * button is bound to the caller's listener through a wrapper that also receives the dialog, and
 * the negative button only dismisses. Each dialog is returned unshown, for the caller to show.
 */
package com.zenronix.kkt.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;

public class DialogUtils {

    /**
     * negative and positive are string resource ids passed to setText(int); Gravity is an int
     * passed to setGravity for the content text.
     */
    public static Dialog createTwoButtonDialog(Context activity,
                                               String content,
                                               int negative,
                                               int positive,
                                               View.OnClickListener listener,
                                               int Gravity) {

        Dialog dialog = new Dialog(activity, R.style.dialog_title_alpha);

        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.two_button_dialog, null);
        // The content fills the dialog's width and wraps its height.
        dialog.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Writes the window's current attributes back unchanged.
        dialogWindow.setAttributes(lp);

        TextView options = (TextView) v.findViewById(R.id.options);
        options.setGravity(Gravity);
        options.setText(content);

        // The buttons are looked up on the dialog, which works only after setContentView has
        // attached the layout.
        Button buttonSure = (Button) dialog.findViewById(R.id.positiveButton);
        buttonSure.setText(positive);
        Button buttonCancel = (Button) dialog.findViewById(R.id.negativeButton);
        buttonCancel.setText(negative);
        // The caller's listener is wrapped together with the dialog in DialogButtonListener, while
        // the cancel button just dismisses.
        buttonSure.setOnClickListener(new DialogButtonListener(listener, dialog));
        buttonCancel.setOnClickListener(new DismissOnClickListener(dialog));

        return dialog;
    }

    /**
     * Button labels come from the dialog_shareapptocall layout itself; name goes into the options
     * text with the given gravity.
     */
    public static Dialog createConfirmDialog(Context activity,
                                             String name,
                                             String phone,
                                             View.OnClickListener listener,
                                             int Gravity) {
        Dialog dialog = new Dialog(activity, R.style.dialog_title_alpha);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_shareapptocall, null);
        dialog.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);

        TextView options = (TextView) v.findViewById(R.id.options);
        options.setGravity(Gravity);
        options.setText(name);
        TextView phoneText = (TextView) v.findViewById(R.id.phoneText);
        phoneText.setText(phone);

        Button buttonSure = (Button) dialog.findViewById(R.id.positiveButton);
        Button buttonCancel = (Button) dialog.findViewById(R.id.negativeButton);
        // Uses DialogConfirmListener and CloseDialogClickListener rather than the pair used by
        // createTwoButtonDialog.
        buttonSure.setOnClickListener(new DialogConfirmListener(listener, dialog));
        buttonCancel.setOnClickListener(new CloseDialogClickListener(dialog));

        return dialog;
    }
}
