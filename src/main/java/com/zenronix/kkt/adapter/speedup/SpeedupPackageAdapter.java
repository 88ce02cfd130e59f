/*
 * Lists the user's speedup packages with name, log id, order date and days left. Each getView
 * inflates a fresh row and a new holder, with no view reuse. Days left are GRAB_LOG_ID read as a
 * whole number of days, minus the whole days since GRAB_OR_ORDER_DATE. The holder, package and day
 * counts are fields, so they hold the values of the row built last.
 */
package com.zenronix.kkt.adapter.speedup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.SpeedupPackageVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的加速包适配器
 */
public class SpeedupPackageAdapter extends ActivityBaseAdapter {

    private LayoutInflater inflater;

    SpeedupPackageViewHolder holder = null;
    SpeedupPackageVo currentPackage = null;
    int totalDays = 0;
    long remainingDays = 0;

    public SpeedupPackageAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View productView = inflater.inflate(R.layout.speedup_package_list_row, null);
        holder = new SpeedupPackageViewHolder(this);

        holder.nameView = (TextView) productView.findViewById(R.id.tvProductName);
        holder.logIdView = (TextView) productView.findViewById(R.id.tvLogId);
        holder.dateView = (TextView) productView.findViewById(R.id.tvDate);
        holder.remainingView = (TextView) productView.findViewById(R.id.tvDays);
        productView.setTag(holder);

        currentPackage = (SpeedupPackageVo) getItem(i);
        holder.nameView.setText(currentPackage.UPS_NAME);
        holder.logIdView.setText(currentPackage.GRAB_LOG_ID);
        holder.dateView.setText(currentPackage.GRAB_OR_ORDER_DATE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A GRAB_LOG_ID that is not a number throws NumberFormatException, which the catch
            // below does not handle.
            totalDays = Integer.parseInt(currentPackage.GRAB_LOG_ID);
            Date date = sdf.parse(currentPackage.GRAB_OR_ORDER_DATE);
            // 计算购买时间到今天过去了多少天
            long day = (new Date().getTime() - date.getTime()) / (24 * 3600 * 1000);
            // Example: 30 days and an order 10.6 days ago give day 10, since the division drops
            // the fraction, so 20 shows; past the end the value goes negative.
            remainingDays = totalDays - day;
            holder.remainingView.setText(remainingDays + "");
        } catch (ParseException e) {
            // On a date that does not parse, remainingView keeps the text from the layout.
            e.printStackTrace();
        }

        return productView;
    }

}
