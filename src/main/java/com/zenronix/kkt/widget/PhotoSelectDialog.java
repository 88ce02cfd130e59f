/*
 * Builds a new two-item alert with a cancel button each time show is called, and passes the answer
 * to the listener.
 */
package com.zenronix.kkt.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks where a photo comes from: the camera or the gallery.
 */
public class PhotoSelectDialog implements DialogInterface.OnClickListener {

    private Activity activity;
    private PhotoSelectListener listener;

    public PhotoSelectDialog(Activity activity, PhotoSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        // The item order fixes the flags: index 0 means the camera and index 1 the gallery.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从手机相册选择"}, this)
                .setNegativeButton("取消", this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item taps report their index (0 or 1), while the cancel button reports
        // DialogInterface.BUTTON_NEGATIVE, a negative constant, so the sign tells them apart.
        if (which >= 0) {
            listener.onSelectPhotoSource(which);
        } else {
            listener.onCancel();
        }
    }
}
