/*
 * Shows a static information screen: it sets the layout and the title, makes the back button
 * visible and finishes when that button is tapped. It also registers with ActivityStack in
 * onCreate and unregisters in onDestroy, which keeps the shared stack in step with this screen's
 * lifetime, as on the other screens in this package.
 */
package com.zenronix.kkt.activity.speedcard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardRequestActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;	
	@ViewInject(id = R.id.btn_top_back, click = "btnClick")
	ImageButton btnTopBack;
	

	
	/**
	 * Only the back button is routed here; any other view id falls through and does nothing.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.speed_card_request);
		btnTopBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed_card_request);
		ActivityStack.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

}
