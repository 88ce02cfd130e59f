/*
 * Static help page for earning coins: it sets its title, shows a back button that finishes it, and
 * registers itself in ActivityStack from onCreate until onDestroy.
 */
package com.zenronix.kkt.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  赚币帮助页面
 */
public class EarnCoinsHelpActivity extends BaseActivity {

	@ViewInject(click = "goBack", id = R.id.btnTopBack)
	ImageButton btnTopBack;

	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_coins_help_layout);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.tv_earn_coins_help);
		// The back button must be made visible here for goBack to be reachable by tap.
		btnTopBack.setVisibility(View.VISIBLE);
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
