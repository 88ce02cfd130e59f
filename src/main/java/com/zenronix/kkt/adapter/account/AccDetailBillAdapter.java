/*
 * Binds each AccDetailBillVo to a row showing its name and charge above a nested ListView of its
 * INFOS entries, which AccUsageItemAdapter draws. getView inflates a new row or reuses one through
 * the AccDetailBillHolder kept as the view's tag. It then builds a fresh inner adapter and calls
 * fitListViewHeight, which sets the nested list's height to the total height of its rows so that
 * every entry shows at once.
 */
package com.zenronix.kkt.adapter.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.AccDetailBillVo;
import com.zenronix.kkt.model.AccUSIteamtwoVo;

import java.util.ArrayList;

/**
 * 账户详情 第一层级
 * 
 *
 */
public class AccDetailBillAdapter extends ActivityBaseAdapter {

    /**
     * Built once in the constructor from the activity and used to inflate every new outer row.
     */
    private LayoutInflater inflater;

    /**
     * Holds only the inner adapter from the latest bind. Each row's ListView keeps its own adapter
     * through setAdapter, so this field is overwritten on every bind.
     */
    private AccUsageItemAdapter infoAdapter;

    /**
     * Handed to each new AccUsageItemAdapter so that the inner rows inflate from this activity.
     */
    private Activity activity;


    public AccDetailBillAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.activity = context;
    }

    /**
     * 重置listview高度
     *
     * @param listView listview
     */
    public void fitListViewHeight(ListView listView) {
        // Without an adapter the list keeps whatever height it already had.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is built with no convertView and measured with specs of 0, which mean
                // unspecified. The row therefore reports the height it wants, whatever the list's
                // width.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // One divider is counted for each gap between rows. For example, 3 rows of 40 px with
            // a 2 px divider give 120 + 2 * 2 = 124. getView sets the divider to 0 first, so an
            // empty list gets a height of 0.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        AccDetailBillHolder holder = null;
        // Only a newly inflated row runs the findViewById lookups. A reused row reads its views
        // back from the tag.
        if (convertView == null) {
            holder = new AccDetailBillHolder(this);
            convertView = inflater.inflate(R.layout.include_accdetails_usage_item, null);
            holder.infoList = (ListView) convertView.findViewById(R.id.accd_usage_lv);
            holder.nameText = (TextView) convertView.findViewById(R.id.accd_name);
            holder.chargeText = (TextView) convertView.findViewById(R.id.accd_charge);
            holder.infoContainer = convertView.findViewById(R.id.accd_usage_lv_container);

            convertView.setTag(holder);
        } else {
            holder = (AccDetailBillHolder) convertView.getTag();
        }

        // When the item is null, the reused row keeps the name, charge and inner list from its
        // earlier bind.
        AccDetailBillVo itemVo = (AccDetailBillVo) getItem(position);
        if (itemVo != null) {

            // A null or empty INFOS hides the nested container, and a list with entries shows it
            // again on a reused row.
            if (itemVo.INFOS == null || itemVo.INFOS.size() == 0) {
                holder.infoContainer.setVisibility(View.GONE);
            } else {
                holder.infoContainer.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(itemVo.NAME);
            // Concatenating with an empty string turns CHARGE into a String, so setText shows it
            // as text even if it is a number.
            holder.chargeText.setText(itemVo.CHARGE + "");
            // A new inner adapter is made on every bind, over an empty list for a null INFOS. The
            // divider is set to 0 before measuring, so the height counts no dividers.
            infoAdapter = new AccUsageItemAdapter(activity, itemVo.INFOS != null ? itemVo.INFOS : new ArrayList<AccUSIteamtwoVo>());
            holder.infoList.setAdapter(infoAdapter);
            holder.infoList.setDividerHeight(0);
            // This must come after setAdapter and setDividerHeight, so the loop measures the new
            // entries with no divider space.
            fitListViewHeight(holder.infoList);
        }
        return convertView;
    }
}
