/*
 * Shows a half-transparent loading dialog with an animated GIF. The Dialog is built once in the
 * constructor, with a cancel listener that dismisses it. Each showLoadingDialog call inflates a
 * new layout, sets it as the content and shows that same Dialog; showLoadingAgain does exactly the
 * same.
 */
package com.zenronix.kkt.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ant.liao.GifView;
import com.zenronix.kkt.R;

public class LoadingDialog {

    private Context context;
    private Dialog dialog;
    private String loadingMessage = "数据请求中,请稍候...";
    DialogInterface.OnCancelListener cancelListener = new LoadingCancelListener(this);

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.transparentDialog);
        dialog.setOnCancelListener(cancelListener);
    }

    @SuppressLint("NewApi")
    public void showLoadingDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.loading_asyntask_layout, null);
        // The back key can cancel the dialog, and LoadingCancelListener turns that into a dismiss;
        // touches outside are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // An alpha of 0.5 makes the whole dialog window half transparent, its content included.
        lp.alpha = 0.5f;
        dialog.getWindow().setAttributes(lp);
        GifView gifView = (GifView) layout.findViewById(R.id.gif);
        gifView.setGifImage(R.drawable.loadingicon);
        gifView.setGifImageType(GifView.GifImageType.COVER);
        dialog.show();
    }

    public void showLoadingAgain() {
        showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
}
