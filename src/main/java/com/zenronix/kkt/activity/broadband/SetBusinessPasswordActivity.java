/*
 * Sets the pay (business) password for a logged-in account that has none. getCheckCode asks
 * KKT_SMS_VALIDATE with type 3 to send a code to the user's mobile, and submit checks the inputs
 * locally, then sends KKT_PAY_PASSWORD_MODIFY with an empty old password, the new password and the
 * code. On success the local user record is marked as having a password and the page closes.
 */
package com.zenronix.kkt.activity.broadband;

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
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置业务办理（支付）密码：账户尚无支付密码时由订单确认页打开，设置成功后返回确认页继续支付
 */
public class SetBusinessPasswordActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;
	@ViewInject(id = R.id.et_business_password)
	EditText etPassword;
	@ViewInject(id = R.id.et_business_check_code)
	EditText etCheckCode;
	@ViewInject(id = R.id.btn_business_check_code, click = "getCheckCode")
	Button btnGetCheckCode;
	@ViewInject(id = R.id.btn_business_submit, click = "submit")
	Button btnSubmit;

	public void getCheckCode(View view) {
		// Disabled before the request so it cannot be sent twice; only a failure turns it back on,
		// so after a successful send the button stays off for the life of the page.
		btnGetCheckCode.setEnabled(false);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		// The same type 3 is sent again with the code in submit.
		params.put("TYPE", "3");
		ApiClient.send("KKT_SMS_VALIDATE", params, new SimpleResponseHandler(activity) {

			@Override
			public void onSuccess(Object respData) {
				ToastUtil.showShort(activity, "验证码已发送");
			}

			@Override
			public void onFailure(int errCode, String errInfo) {
				ToastUtil.showShort(activity, errInfo);
				btnGetCheckCode.setEnabled(true);
			}
		});
	}

	public void submit(View view) {
		// Read once and captured, so onSuccess updates the same user object whose mobile and proof
		// were sent.
		final UserInfoVo userInfo = KKTApplication.getInstance().getLoginInfo().userInfo;
		String password = etPassword.getText().toString();
		String checkCode = etCheckCode.getText().toString();
		// Checks run in order: empty password, weak password, empty code; the first failure shows
		// its message and returns without a request.
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(activity, "请输入业务办理密码");
			return;
		}
		if (CommonUtils.isInvalidPassword(password, userInfo.mobile)) {
			ToastUtil.showShort(activity, "密码过于简单，请重新设置");
			return;
		}
		if (TextUtils.isEmpty(checkCode)) {
			ToastUtil.showShort(activity, "请输入验证码");
			return;
		}
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID", userInfo.mobile);
		params.put("LOGIN_PROOF", userInfo.loginProof);
		// 尚未设置过支付密码，旧密码为空
		params.put("OLD_PAY_PASS", "");
		params.put("NEW_PAY_PASS", password);
		params.put("TYPE", "3");
		params.put("VALID_NUM", checkCode);
		ApiClient.send("KKT_PAY_PASSWORD_MODIFY", params, new SimpleResponseHandler(activity) {

			@Override
			public void onSuccess(Object respData) {
				ToastUtil.showShort(activity, "业务办理密码设置成功");
				// A mask, not the password, is kept locally, so the user record shows a password
				// is set without holding its value.
				userInfo.payPassword = "******";
				// Closing returns to the page that opened this one, where payment can go on.
				finish();
			}

			@Override
			public void onFailure(int errCode, String errInfo) {
				ToastUtil.showShort(activity, errInfo);
			}
		});
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText("设置业务办理密码");
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_business_password);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
