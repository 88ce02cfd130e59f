/*
 * Second step of password recovery: it reads the phone number passed by the first step, sends it
 * with the entered code and type 2 to KKT_SMS_CHECK, and on success opens the third step with the
 * phone and the code as extras. Like the first step it registers as both a live and a pending
 * activity and removes itself from both when destroyed.
 */
package com.zenronix.kkt.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 找回密码第二步：校验短信验证码，通过后进入输入新密码
 */
public class PasswordSeekTwoActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
	ImageButton btnTopBack;
	@ViewInject(id = R.id.et_seek_code)
	EditText etCode;
	@ViewInject(click = "nextStep", id = R.id.btn_seek_next)
	Button btnNext;

	/**
	 * Set in initView from the phone extra; null if the page is opened without it, and then sent
	 * as is.
	 */
	String phone;

	public void nextStep(View view) {
		final String code = etCode.getText().toString();
		// Only an empty code is caught locally; whether the code is right is left to the server.
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showShort(activity, "请输入验证码");
			return;
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", phone);
		map.put("VALID_NUM", code);
		map.put("TYPE", "2");
		ApiClient.send("KKT_SMS_CHECK", map, new SimpleResponseHandler(activity) {

			@Override
			public void onSuccess(Object t) {
				Intent intent = new Intent(activity, PasswordSeekThreeActivity.class);
				intent.putExtra("phone", phone);
				// The checked code is passed on as the validate extra along with the phone.
				intent.putExtra("validate", code);
				startActivity(intent);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShort(activity, errorMessage);
			}
		});
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText("输入验证码");
		btnTopBack.setVisibility(View.VISIBLE);
		// nextStep sends this value as USER_ID.
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_seek_two);
		ActivityStack.addActivity(this);
		// 重置并登录成功后随登录页一起关闭
		ActivityStack.addPendingActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
		ActivityStack.removePendingActivity(this);
	}
}
