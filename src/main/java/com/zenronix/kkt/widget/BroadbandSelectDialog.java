/*
 * Shows a list of bound broadband entries in a full-width dialog and reports the user's choice.
 * Each showDialog call builds a fresh view, adapter and Dialog, and stores that Dialog in a
 * package field that both the cancel button's listener and onItemClick dismiss. Those listeners
 * are only attached inside showDialog, so neither can fire before it has run. A row tap passes the
 * entry at that position to onSelectBroadband, and the cancel button calls onCancel; either
 * callback is skipped when the listener is null.
 */
package com.zenronix.kkt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.BindBroadbandVo;

import java.util.List;

public class BroadbandSelectDialog implements AdapterView.OnItemClickListener {

    private Activity activity;
    Dialog dialog;
    BroadbandSelectListener listener;
    private List<BindBroadbandVo> broadbands;

    public BroadbandSelectDialog(Activity activity, List<BindBroadbandVo> broadbands, BroadbandSelectListener listener) {
        this.activity = activity;
        this.broadbands = broadbands;
        this.listener = listener;
    }

    public void showDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_broadband_layout, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.broadband_options);
        // Each row uses the broadband_xlistview_itemlayout_bottom layout, with the entry's
        // toString() text put in the TextView whose id is R.id.id. The adapter wraps the
        // broadbands list as given, so row positions match list indices.
        ArrayAdapter<BindBroadbandVo> adapter = new ArrayAdapter<>(activity,
                R.layout.broadband_xlistview_itemlayout_bottom,R.id.id, broadbands);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        dialog = new Dialog(activity, R.style.future_dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new BroadbandCancelListener(this));
        window.setWindowAnimations(R.style.dialogwindowanim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the window down toward the bottom of the
        // screen, and the width matches the screen.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // A touch outside cancels the dialog without calling the listener's onCancel; only the
        // cancel button does that.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the lookup; position indexes broadbands directly because
        // the adapter wraps that same list.
        dialog.dismiss();
        BindBroadbandVo selectedBound = broadbands.get(position);
        if (listener != null) {
            listener.onSelectBroadband(selectedBound);
        }
    }

}
