/*
 * Lists the AccUSIteamtwoVo entries of one account-detail row, each as a name and a charge, inside
 * the nested ListView that AccDetailBillAdapter sizes with fitListViewHeight. The adapter keeps
 * the list it is given and reads it by position. getCount and getView therefore follow that list's
 * current contents.
 */
package com.zenronix.kkt.adapter.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.AccUSIteamtwoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户详情 第二层级
 * 
 *
 */
public class AccUsageItemAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list with the caller's list. AccDetailBillAdapter passes an
     * empty list in place of a null INFOS, because getCount calls size() on it.
     */
    List<AccUSIteamtwoVo> items = new ArrayList<>();

    private LayoutInflater inflater;

    public AccUsageItemAdapter(Activity context, List<AccUSIteamtwoVo> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the entry. getView reads the entries from items
        // directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccUsageItemHolder holder = null;
        // Only a new row inflates the layout and looks up its two views. A reused row gets them
        // from its tag.
        if (convertView == null) {
            holder = new AccUsageItemHolder(this);
            convertView = inflater.inflate(
                    R.layout.include_accdetails_account_usageitem, null);
        	holder.nameText = (TextView) convertView.findViewById(R.id.accd_item_two_name);
        	holder.chargeText = (TextView) convertView.findViewById(R.id.accd_item_two_charge);

            convertView.setTag(holder);
        } else {
            holder = (AccUsageItemHolder) convertView.getTag();
        }
    
        holder.nameText.setText(items.get(position).NAME);
        // Concatenating with an empty string makes CHARGE a String, so setText shows it as text.
        holder.chargeText.setText(items.get(position).CHARGE + "");
        
        return convertView;
    }
}
