/*
 * Shows the earn-coins screen with a back button and a top-right "说明" button that opens
 * EarnCoinsHelpActivity on top of it. The annotated fields bind the buttons to goBack and help by
 * method name, and the activity stays in ActivityStack from onCreate until onDestroy.
 */
package com.zenronix.kkt.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  赚币页面
 */
public class EarnCoinsActivity extends BaseActivity {

	@ViewInject(click = "goBack", id = R.id.btnTopBack)
	ImageButton btnTopBack;

	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;

	@ViewInject(click = "help", id = R.id.btnTopRightTextOption)
	Button btnTopRightTextOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_coins_layout);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.tv_earn_coins);
		btnTopBack.setVisibility(View.VISIBLE);
		// The shared top-bar option button is hidden by default in the layout-driven setup, so it
		// is made visible and relabelled here for this screen.
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("说明");
	}

	public void goBack(View v) {
		finish();
	}
	
	public void help(View v) {
		// The help screen is pushed on top; this screen is not finished, so back from help returns
		// here.
		startActivity(new Intent(EarnCoinsActivity.this, EarnCoinsHelpActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
