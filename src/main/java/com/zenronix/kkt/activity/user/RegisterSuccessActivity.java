/*
 * Registration success screen whose close button opens LoginActivity with the user id it received.
 * The id comes in the "USER_ID" extra and is passed on under the key "Username".
 * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing LoginActivity in the task
 * instead of stacking a new one on top. The screen then finishes itself. The share button's
 * handler has an empty body.
 */
package com.zenronix.kkt.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;

import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterSuccessActivity extends BaseActivity {

	private String username;
	
	@ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;	//title
	@ViewInject(click = "close",id = R.id.btn_top_right_text_option)
    Button btnTopRightTextOption;	//关闭按钮
	@ViewInject(click = "share",id = R.id.btn_share)
	Button btnShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		ActivityStack.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Stored for close, which forwards it under a different key, "Username".
		username = getIntent().getStringExtra("USER_ID");
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.title_register_success);	//设置title
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("关闭");
	}
	
	/**Close and jump to the login page */
	public void close(View v){
		Bundle bundle = new Bundle();
		bundle.putString("Username", username);
		Intent intent = new Intent(activity, LoginActivity.class);
		// If LoginActivity is already in the task, the activities above it are removed and it
		// comes to the front with this intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	public void share(View v){
		
	}

}
