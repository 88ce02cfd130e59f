/*
 * Lists the given month labels in a dialog with no title. On a tap it closes the dialog and
 * reports three things: the label, the label's digits alone as the month, and the row position.
 * The same list backs both the adapter and the lookup in onItemClick, so a position always names
 * the tapped label.
 */
package com.zenronix.kkt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenronix.kkt.R;

import java.util.List;

/**
 * Month picker over labels such as "2015年06月".
 */
public class DateSelectDialog implements AdapterView.OnItemClickListener {

    /**
     * Gets the picked month's label, the month as yyyyMM, and its index in the list.
     */
    public interface OnChoiceListener {
        void onSelectMonth(String label, String month, int index);
    }

    private Dialog dialog;
    private List<String> months;
    private OnChoiceListener listener;

    /**
     * The dialog is built once here, and show can open it again after a pick has closed it.
     */
    public DateSelectDialog(Activity activity, List<String> months, OnChoiceListener listener) {
        this.months = months;
        this.listener = listener;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        ListView listView = (ListView) dialog.findViewById(R.id.date_dialog_list);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.date_dialog_item, months));
        listView.setOnItemClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The label is read from the list by position, the same index that is passed on.
        String month = months.get(position);
        // Dropping every non-digit turns "2015年06月" into "201506"; any other digit in a label
        // would be kept as well.
        listener.onSelectMonth(month, month.replaceAll("\\D", ""), position);
    }
}
