/*
 * First step of password recovery: nextStep checks the phone number format, asks KKT_SMS_VALIDATE
 * with type 2 to send a code, and on success opens the second step with the phone number. The page
 * registers with ActivityStack both as a live activity and as a pending one, and removes itself
 * from both when destroyed.
 */
package com.zenronix.kkt.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.beltetix.utils.ValidateUtils;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 找回密码第一步：输入手机号，获取验证码
 */
public class PasswordSeekOneActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
	ImageButton btnTopBack;
	@ViewInject(id = R.id.et_seek_phone)
	EditText etPhone;
	@ViewInject(click = "nextStep", id = R.id.btn_seek_get_code)
	Button btnGetCode;

	public void nextStep(View view) {
		final String phone = etPhone.getText().toString();
		// isMobile accepts only eleven digits starting with 1 and a second digit from 3 to 9, so
		// 13800000000 passes and 12800000000 is rejected before any request.
		if (!ValidateUtils.isMobile(phone)) {
			ToastUtil.showShort(activity, "请输入正确手机号码");
			return;
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", phone);
		// The second step checks the code with the same type 2.
		map.put("TYPE", "2");
		ApiClient.send("KKT_SMS_VALIDATE", map, new SimpleResponseHandler(activity) {

			@Override
			public void onSuccess(Object t) {
				Intent intent = new Intent(activity, PasswordSeekTwoActivity.class);
				// The number is final and captured, so the next step gets the number that was
				// validated even if the field is edited while the request runs.
				intent.putExtra("phone", phone);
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
		tvTopTitle.setText("找回密码");
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_seek_one);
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
