/*
 * Broadband service menu: each of the four text entries opens its own page through btnClick, and
 * the speed-up package and bill entries open the login page instead when no user is logged in. The
 * activity registers itself with ActivityStack while it is alive.
 */
package com.zenronix.kkt.activity.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.bill.BillListActivity;
import com.zenronix.kkt.activity.my.BroadbandPasswordResetExplainActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 宽带服务（首页标签 ONE）：我的加速包、我的账单、常见问题、宽带密码重置说明
 */
public class BroadbandServiceListActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_service_speedup_packages, click = "btnClick")
	TextView tvSpeedupPackages;
	@ViewInject(id = R.id.tv_service_bills, click = "btnClick")
	TextView tvBills;
	@ViewInject(id = R.id.tv_service_faq, click = "btnClick")
	TextView tvFaq;
	@ViewInject(id = R.id.tv_service_password_reset_explain, click = "btnClick")
	TextView tvPasswordResetExplain;

	public void btnClick(View v) {
		Intent intent;
		// The target intent is chosen before the login check so the check can replace it; an
		// unknown view id returns without starting anything.
		switch (v.getId()) {
		case R.id.tv_service_speedup_packages:
			intent = new Intent(activity, SpeedupPackageListActivity.class);
			break;
		case R.id.tv_service_bills:
			intent = new Intent(activity, BillListActivity.class);
			break;
		case R.id.tv_service_faq:
			intent = new Intent(activity, FAQListActivity.class);
			break;
		case R.id.tv_service_password_reset_explain:
			intent = new Intent(activity, BroadbandPasswordResetExplainActivity.class);
			break;
		default:
			return;
		}
		// 加速包和账单需要登录，未登录时先进入登录页
		boolean needLogin = v.getId() == R.id.tv_service_speedup_packages || v.getId() == R.id.tv_service_bills;
		if (needLogin && !KKTApplication.getInstance().isLoggedIn()) {
			// The chosen target is not passed to the login page, only replaced by it.
			intent = new Intent(activity, LoginActivity.class);
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broadband_service_list);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
