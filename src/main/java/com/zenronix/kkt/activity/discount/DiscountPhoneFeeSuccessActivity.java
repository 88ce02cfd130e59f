/*
 * Confirms a successful phone-fee claim and offers sharing plus a close action that returns the
 * user to DiscountActivity. The close button and the hardware back key take the same route through
 * close, so leaving this screen never lands back on the submitted form if DiscountActivity is
 * already in the task.
 */
package com.zenronix.kkt.activity.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ShareHelper;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 话费充值成功后的页面
 */
public class DiscountPhoneFeeSuccessActivity extends BaseActivity {

	/**
	 * The top-right button is repurposed as a close button, labelled in initView.
	 */
	@ViewInject(click = "close", id = R.id.btnTopRightTextOption)
	Button btnTopRightTextOption;

	@ViewInject(click = "share", id = R.id.btnShare)
	Button btnShare;

	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_phone_fee_success_layout);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.discount_phone_fee_success_title);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("关闭");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	public void share(View view) { // 活动分享
		ShareHelper.showShare(activity, getString(R.string.app_share_coffee_coupon), getString(R.string.app_share_message));
	}

	public void close(View view) { // 关闭按钮
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing DiscountActivity in the
		// task, including the claim form, rather than stacking a new copy on top.
		Intent intent = new Intent(activity, DiscountActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is routed through close so it clears the form screen the same way the close
			// button does.
			case KeyEvent.KEYCODE_BACK:
				close(null);
				break;
			default:
				break;
		}
		// Every key gets false here and super.onKeyDown is never called, so the activity's default
		// key handling is skipped.
		return false;
	}
}
