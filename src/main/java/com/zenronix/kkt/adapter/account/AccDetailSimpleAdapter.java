/*
 * Binds each AccDetailBillVo to a compact row that shows only its name and charge, with no nested
 * usage list. The two TextViews are cached in an AccDetailSimpleHolder set as the row's tag, so a
 * reused row skips the lookups and only its text changes.
 */
package com.zenronix.kkt.adapter.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.AccDetailBillVo;

/**
 * 账户详情 切换列表简略模式
 * 
 *
 */
public class AccDetailSimpleAdapter extends ActivityBaseAdapter {

    private LayoutInflater inflater;
  
    public AccDetailSimpleAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        AccDetailSimpleHolder holder = null;

        // Only a freshly inflated row looks up its views.
        if (convertView == null) {
            holder = new AccDetailSimpleHolder(this);

            convertView = inflater.inflate(
                    R.layout.include_accdetails_simple_item, null);

            holder.chargeText = (TextView) convertView
                    .findViewById(R.id.accd_sim_charge);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.accd_sim_name);
            convertView.setTag(holder);

        } else {
            holder = (AccDetailSimpleHolder) convertView.getTag();

        }

        AccDetailBillVo itemVo = (AccDetailBillVo) getItem(position);

        // When the item is null, the reused row keeps its previous name and charge.
        if (itemVo != null) {

            holder.chargeText.setText(itemVo.CHARGE);
            holder.nameText.setText(itemVo.NAME);

        }
        return convertView;

    }

}
