/*
 * Shows the reservation number from a finished speed card order and lets the user share the app or
 * return to the main speed card screen. onCreate reads the "reservationNbr" extra, and initData
 * writes it into the text view. The "关闭" button and the system back key both call backToSpeedCard.
 * The activity adds itself to ActivityStack in onCreate and removes itself in onDestroy.
 */
package com.zenronix.kkt.activity.speedcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.ShareHelper;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardSuccessActivity extends BaseActivity {
	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btnTopRightTextOption, click = "btnClick")
	Button btnTopRightTextOption;
	@ViewInject(id = R.id.reservationNbrText)
	TextView reservationNbrText;
	@ViewInject(id = R.id.shareBtn, click = "btnClick")
	Button shareBtn;

    String reservationNbr;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing SpeedCardActivity in the
     * task, including this one, so the order screens are not left behind it.
     */
    private void backToSpeedCard() {
        Intent intent = new Intent(SpeedCardSuccessActivity.this, SpeedCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    public void btnClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnTopRightTextOption:
                backToSpeedCard();
                break;
            case R.id.shareBtn:
            	// Shares the fixed title and text strings, not the reservation number.
            	ShareHelper.showShare(this, this.getString(R.string.shareTitle), this.getString(R.string.shareText));
            	break;
        }
    }

	@Override
	protected void initData() {
		super.initData();
		// Shows the number read in onCreate; a missing extra leaves it null.
		reservationNbrText.setText(reservationNbr);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.order_success);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("关闭");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() assumes the starting intent carried extras; the number is kept in a field
		// for initData.
		reservationNbr = bundle.getString("reservationNbr");
		setContentView(R.layout.activity_speedcard_success);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽系统返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key leads to the speed card screen instead of the previous one.
            backToSpeedCard();
        }
        // Returns false for every key without calling the superclass.
        return false;
    }

}
