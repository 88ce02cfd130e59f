/*
 * Shows a static explanation page for broadband password reset. It sets the title, makes the back
 * button visible, finishes on back, and stays registered with ActivityStack for its lifetime.
 */
package com.zenronix.kkt.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandPasswordResetExplainActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	/**
	 * The click attribute makes afinal call goBack when the back button is tapped, so that method
	 * must stay public and take a View.
	 */
	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.broadband_password_reset_explain);
    	ActivityStack.addActivity(this);
    }

    @Override 
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityStack.removeActivity(this);
    }

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.broadband_password_reset_explain_title);
		btnTopBack.setVisibility(View.VISIBLE);
	}
	

	public void goBack(View v) {
		this.finish();
	}
	
}
