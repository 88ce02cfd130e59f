package com.zenronix.kkt.adapter.speedup;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.model.SpeedupPackageVo;
import com.zenronix.kkt.net.ApiClient;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 我的加速包列表适配器
 */
public class UpsTimerAdapter extends ActivityBaseAdapter {

    private LayoutInflater inflater;
    private BindBroadbandVo broadband;

    /**
     * holder and currentPackage point at the row of the package last used or counting; the
     * countdown ticks act on that row, and getView moves holder to each new row of that package.
     */
    UpsTimerViewHolder holder = null;
    SpeedupPackageVo currentPackage = null;
    /**
     * Seconds left of currentPackage, counted down by timerHandler on each CountdownTask tick.
     */
    int remainingSeconds = 0;

    public UpsTimerAdapter(Activity activity, BindBroadbandVo broadband) {
        this.activity = activity;
        this.broadband = broadband;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * operType 0 comes from the use button and 1 from the cancel button of the row; UpsUseCallback
     * gets the same value and row to pick its UI update.
     */
    void sendUseRequest(final int operType, UpsTimerViewHolder row) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
        params.put("ADSL_NBR", broadband.adslCode);
        params.put("AREA_CODE", broadband.areaCode);
        params.put("OPER_TYPE", operType);
        params.put("UPS_ID",row.pack.UPS_ID);
        ApiClient.send("KKT_MY_UPS_USE", params, new UpsUseCallback(this, activity, operType, row));
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds, e.g. 3725 gives 01:02:05; hours
     * are not capped at 24.
     */
    final void showRemaining(UpsTimerViewHolder holder, int remainingSeconds) {
        int hour = remainingSeconds / 3600;
        int minute = remainingSeconds % 3600 / 60;
        int second = remainingSeconds % 3600 % 60;
        holder.hourView.setText(String.format("%02d", hour));
        holder.minuteView.setText(String.format("%02d", minute));
        holder.secondView.setText(String.format("%02d", second));
    }

    /**
     * 剩余时间倒数计时器
     */
    private Timer timer;

    final void startCountdown() {
        // Cancel any running timer first so only one task ever decrements remainingSeconds.
        stopCountdown();
        timer = new Timer();
        // The first tick runs immediately, then one every 1000 ms.
        timer.schedule(new CountdownTask(this), 0, 1000);
    }

    /**
     * Also called by the screen when it is destroyed, so the timer no longer holds it.
     */
    public final void stopCountdown() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    /**
     * Built during construction, so it binds to the constructing thread's Looper; ticks reach the
     * views through it.
     */
    final Handler timerHandler = new UpsTimerHandler(this);


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View productView = inflater.inflate(R.layout.speedup_timer_list_row, null);
        // This row's own views and package; the fields of the same names are set only for the
        // package whose countdown runs.
        UpsTimerViewHolder holder = new UpsTimerViewHolder(this);

        holder.nameView = (TextView) productView.findViewById(R.id.tvProductName);
        holder.dateView = (TextView) productView.findViewById(R.id.tvDate);
        holder.hourView = (TextView) productView.findViewById(R.id.tvHour);
        holder.minuteView = (TextView) productView.findViewById(R.id.tvMinute);
        holder.secondView = (TextView) productView.findViewById(R.id.tvSecond);

        holder.useButton = (Button) productView.findViewById(R.id.btnUse);
        holder.cancelButton = (Button) productView.findViewById(R.id.btnCancel);

        productView.setTag(holder);

        SpeedupPackageVo currentPackage = (SpeedupPackageVo) getItem(i);
        holder.pack = currentPackage;
        holder.nameView.setText(currentPackage.UPS_NAME);
        holder.dateView.setText(currentPackage.GRAB_OR_ORDER_DATE);

        holder.useButton.setOnClickListener(new OnUseClickListener(this, holder));

        holder.cancelButton.setOnClickListener(new OnCancelClickListener(this, holder));

        // UPS_DURATION and UPS_USED_TIME count minutes: 120 - 30 = 90 becomes 5400 seconds.
        holder.remainingSeconds = Integer.parseInt(currentPackage.UPS_DURATION) - Integer.parseInt(currentPackage.UPS_USED_TIME);
        holder.remainingSeconds = holder.remainingSeconds * 60;
        // A new row of the package last used or counting takes over its views and keeps its count.
        if (currentPackage == this.currentPackage) {
            this.holder = holder;
            holder.remainingSeconds = remainingSeconds;
        }

        // Only states 1, 2 and 3 change the buttons; any other value leaves the layout defaults.
        if (currentPackage.UPS_STATE.equals("1")) {
            // 未启用，已购买，未使用
            showRemaining(holder, holder.remainingSeconds);
            holder.useButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.GONE);

        } else if (currentPackage.UPS_STATE.equals("2")) {
            // 已启用，生效中
            holder.useButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            // The first row built of the package in use starts its countdown; later ones show it.
            if (currentPackage != this.currentPackage) {
                this.holder = holder;
                this.currentPackage = currentPackage;
                remainingSeconds = holder.remainingSeconds;
                startCountdown();
            } else {
                showRemaining(holder, remainingSeconds);
            }

        } else if (currentPackage.UPS_STATE.equals("3")) {
            // 已使用
            holder.useButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setEnabled(false);
            holder.cancelButton.setText("已使用");

        }

        return productView;
    }
}
