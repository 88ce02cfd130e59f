/*
 * Shows the account-management screen, a menu whose two rows open the pay-password and
 * login-password change screens. The afinal ViewInject annotations bind each field to its layout
 * view and route clicks to the method named in click, so goBack, modifyPayPassword and
 * modifyLoginPassword are reached only through those bindings and must keep their public
 * one-View-argument signatures.
 */
package com.zenronix.kkt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class AccountManageActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;
	
	@ViewInject(id = R.id.ll_modify_pay_password, click = "modifyPayPassword")
	LinearLayout llModifyPayPassword;
	@ViewInject(id = R.id.ll_modify_login_password, click = "modifyLoginPassword")
	LinearLayout llModifyLoginPassword;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.account_manage);
    	// The screen joins the shared ActivityStack here and leaves it in onDestroy, so these two
    	// calls must stay paired.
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
		tvTopTitle.setText(R.string.account_manage_title);
		btnTopBack.setVisibility(View.VISIBLE);
	}


	public void goBack(View v) {
		this.finish();
	}

	public void modifyPayPassword(View v){
		startActivity(new Intent(activity,ModifyPayPasswordActivity.class));
	}

	public void modifyLoginPassword(View v){
		startActivity(new Intent(activity,ModifyLoginPasswordActivity.class));
	}

}
