/*
 * Binds a list of bill detail items to list rows, each showing the item's NAME and CHARGE. A row
 * view is inflated only when the list offers none to recycle, and its two TextViews are then
 * cached in an AccountItemViewHolder set as the view's tag, so later binds skip findViewById. The
 * adapter reads the list passed to its constructor directly.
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
 * 账单明细列表适配器
 */
public class AccountItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    List<AccUSIteamtwoVo> items = new ArrayList<AccUSIteamtwoVo>();

    public AccountItemAdapter(Activity activity,
            List<AccUSIteamtwoVo> items) {
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the list element.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        AccountItemViewHolder holder = null;
        if (view == null) {
            holder = new AccountItemViewHolder(this);
            view = inflater.inflate(R.layout.account_iteam_list_row, null);

            holder.nameView = (TextView) view.findViewById(R.id.tvIeamName);
            holder.chargeView = (TextView) view.findViewById(R.id.tvCharge);
            view.setTag(holder);
        } else {
            holder = (AccountItemViewHolder) view.getTag();
        }


        holder.nameView.setText(items.get(position).NAME);
        // Appending "" hands CHARGE to setText as a String.
        holder.chargeView.setText(items.get(position).CHARGE+"");

        return view;
    }

}
