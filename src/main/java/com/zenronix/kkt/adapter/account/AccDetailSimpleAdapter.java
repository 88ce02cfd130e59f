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

    /**
     * Simple mode row: only charge and name.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        AccDetailSimpleHolder etholder = null;

        if (convertView == null) {
            etholder = new AccDetailSimpleHolder(this);

            convertView = inflater.inflate(
                    R.layout.include_accdetails_simple_item, null);

            etholder.chargeText = (TextView) convertView
                    .findViewById(R.id.accd_sim_charge);
            etholder.nameText = (TextView) convertView
                    .findViewById(R.id.accd_sim_name);
            convertView.setTag(etholder);

        } else {
            etholder = (AccDetailSimpleHolder) convertView.getTag();

        }

        AccDetailBillVo dealer = (AccDetailBillVo) getItem(position);

        // A null item leaves the texts the reused row already had.
        if (dealer != null) {

            etholder.chargeText.setText(dealer.CHARGE);
            etholder.nameText.setText(dealer.NAME);

        }
        return convertView;

    }

}
