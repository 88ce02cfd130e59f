/*
 * Shows an about screen with a title, a back button that finishes it, and the app's version name.
 * It registers with ActivityStack in onCreate and leaves it in onDestroy, so a stack-wide finish
 * can also close this screen.
 */
package com.zenronix.kkt.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;

import net.tsz.afinal.annotation.view.ViewInject;

public class AboutActivity extends BaseActivity{

	@ViewInject(id=R.id.top_tv_title)
	TextView tvTopTitle;
	
	@ViewInject(id=R.id.tv_version)
	TextView tvVersion;
	
	@ViewInject(id=R.id.top_btn_back,click="goBack")
	ImageButton btnTopBack;

	public void goBack(View v){
		finish();
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.activity_about_title);
		btnTopBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The label is the fixed prefix followed by the version name that CommonUtils reports for
		// this activity.
		tvVersion.setText("版本 "+CommonUtils.getVersionName(activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ActivityStack.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	
	
}
