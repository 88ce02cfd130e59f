/*
 * Resets a broadband service password from values passed in the starting Intent plus a new
 * password typed by the user. initData copies the broadband code, id number and check code into
 * fields, and submit checks the password before queryPasswordReset sends everything with the
 * logged-in user's phone number and login proof. On success a toast shows and the screen finishes.
 * On failure it stays open so the user can try again.
 */
package com.zenronix.kkt.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 宽带服务密码重置
 * 
 */
public class LoginPasswordResetActivity extends BaseActivity {

	@ViewInject(click = "goBack", id = R.id.btnTopBack)
	ImageButton btnTopBack;
	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	@ViewInject(id = R.id.etPassword)
	EditText etPassword;
	@ViewInject(click = "pwdSwitch", id = R.id.btnPwdSwitch)
	Button btnPwdSwitch;
	@ViewInject(click = "submit", id = R.id.btnSubmit)
	Button btnSubmit;

	private String broadbandCode;
	private String idCard;
	private String checkCode;

	private void queryPasswordReset() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// Both credentials come from the session held by KKTApplication, so this screen expects a
		// logged-in user.
		params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		params.put("ADSL_CODE", broadbandCode);
		params.put("IDENTITY_NUM", idCard);
		// TYPE is always sent as the fixed string "1".
		params.put("TYPE", "1");
		params.put("VALID_NUM", checkCode);
		params.put("NEW_PASS", etPassword.getText().toString());
		ApiClient.send("KKT_ADSL_PASSWORD_RESET", params, new SimpleResponseHandler<Map>(Map.class) {
			@Override
			public void onSuccess(Map entity) {
				ToastUtil.showLong(activity, "宽带服务密码重置成功!");
				finish();
			}

			@Override
			public void onFailure(int statusCode, String content) {
				// The server's status and message are ignored; the user sees one fixed failure
				// text and can edit the password and resubmit.
				ToastUtil.showShort(activity, "密码重置失败");
			}
		});
	}

	public void goBack(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		// getExtras() is used without a null check, so the starting Intent must carry extras; a
		// missing key leaves the matching field null.
		broadbandCode = extras.getString("BroadbandCode");
		idCard = extras.getString("IdCard");
		checkCode = extras.getString("CheckCode");
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.mmcz);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_password_reset);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	public void pwdSwitch(View view) {
		// The button's selected state means the password is shown. Hidden mode uses text plus the
		// password variation; shown mode uses text plus the visible-password variation.
		if (view.isSelected()) {
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			view.setSelected(false);
		} else {
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			view.setSelected(true);
		}
	}

	public void submit(View view) {
		// Only emptiness is checked, so any non-empty password is sent.
		if (TextUtils.isEmpty(etPassword.getText().toString())) {
			ToastUtil.showShort(activity, "密码不能为空");
		} else {
			queryPasswordReset();
		}
	}
}
