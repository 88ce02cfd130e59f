/*
 * Serves as the menu of services that can be ordered, and each tap in btnClick launches a
 * different flow. The broadband and ITV entries wait until the local city and district data is
 * ready, because the order page reads its district list from it. The speed package entry requires
 * a login: it starts the login screen with request code 6, and onActivityResult opens the package
 * list once that screen returns RESULT_OK.
 */
package com.zenronix.kkt.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.broadband.SpeedupPackageListActivity;
import com.zenronix.kkt.activity.speedcard.SpeedCardSelectCity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.AreaDataManager;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我要办理
 *
 */
@SuppressWarnings("unused")
public class BusinessActivity extends BaseActivity{

	@ViewInject(id=R.id.top_title)
	TextView tvTopTitle;
	@ViewInject(id=R.id.top_left_imgbtn, click="goHome")
	ImageButton btnTopLeftImageOption;
	@ViewInject(id=R.id.broadband_select_layout, click="btnClick")
	RelativeLayout broadbandLayout;
	@ViewInject(id=R.id.itv_select_layout, click="btnClick")
	RelativeLayout itvLayout;
	@ViewInject(id=R.id.share_has_gift_layout, click="btnClick")
	RelativeLayout YearGiftLayout;
	@ViewInject(id=R.id.speed_package_layout, click="btnClick")
	RelativeLayout speedPackageLayout;
	@ViewInject(id=R.id.traffic_only_stk_layout, click="btnClick")
	RelativeLayout stkLayout;
	
	public void btnClick(View v){
		switch(v.getId()){
			case R.id.traffic_only_stk_layout:
				// The speed card flow opens its city selection with no data or login check.
				Intent stkIntent = new Intent(activity, SpeedCardSelectCity.class);
				startActivity(stkIntent);
				
				break;
			case R.id.broadband_select_layout://宽带办理
				
				// Without local area data the user only sees a toast and stays here; the tap has
				// to be repeated once loading finishes.
				if(!AreaDataManager.getInstance().hasLocalData()){
					ToastUtil.showShort(activity, "等待地市和区县加载完成，请稍候");
				}else{
					Intent intent = new Intent(this, BroadbandListActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.itv_select_layout://IPTV办理
				if(!AreaDataManager.getInstance().hasLocalData()){
					ToastUtil.showShort(activity, "等待地市和区县加载完成，请稍候");
				}else{
					Intent intent = new Intent(this, ITVListActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.speed_package_layout:
				if(!KKTApplication.getInstance().isLoggedIn()){
					// 未登录时先进入登录页
					Intent loginIntent = new Intent(activity,LoginActivity.class);
					// Request code 6 ties this launch to the branch in onActivityResult that
					// continues to the package list.
					startActivityForResult(loginIntent, 6);
				}else{
					Intent speedupIntent = new Intent(activity, SpeedupPackageListActivity.class);
					startActivity(speedupIntent);
				}
				break;
		}
	}
	public void goHome(View v){
		// The top left button acts as back by closing this screen.
		finish();
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.i_want_do);
		btnTopLeftImageOption.setVisibility(View.VISIBLE);
		btnTopLeftImageOption.setImageResource(R.drawable.icon_btn_back_selector);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login or any other request code falls through to the base handler without
		// navigating.
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == 6) {
				Intent speedupIntent = new Intent(activity, SpeedupPackageListActivity.class);
				startActivity(speedupIntent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		// Registered in ActivityStack here and removed in onDestroy, so the stack holds this
		// screen only while it is alive.
		ActivityStack.addActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
