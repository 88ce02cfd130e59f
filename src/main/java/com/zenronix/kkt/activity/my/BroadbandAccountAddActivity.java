/*
 * Lets the user bind a broadband account by typing its code, password and an optional display
 * name, or start a password reset for the typed code. bind validates the fields and sends
 * KKT_BIND_ADSL with the login credentials. On success it replaces the application's broadband
 * list, clears the cached six-month data and returns RESULT_OK to the caller before finishing.
 * passwordReset sends KKT_IP_RESEARCH and opens the first reset step only when the server's
 * account code equals the typed one. The default toggle starts selected, and bind reads its state
 * when it builds the request.
 */
package com.zenronix.kkt.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.BindBroadbandList;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandAccountAddActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;
	@ViewInject(id = R.id.et_code)
	EditText etCode;
	@ViewInject(id = R.id.et_password)
	EditText etPassword;
	@ViewInject(id = R.id.et_name)
	EditText etName;
	/**
	 * Its selected state doubles as the make-default flag that bind reads.
	 */
	@ViewInject(id = R.id.btn_default_set, click = "defaultSet")
	Button btnDefaultSet;
	@ViewInject(id = R.id.btn_bind, click = "bind")
	Button btnBind;
	@ViewInject(id = R.id.tv_password_reset, click = "passwordReset")
	TextView tvPasswordReset;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.broadband_account_add);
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
		tvTopTitle.setText(R.string.broadband_account_add_title);
		btnTopBack.setVisibility(View.VISIBLE);
		btnDefaultSet.setSelected(true);
	}

	public void goBack(View v) {
		this.finish();
	}
	
	/**
	 * Flips the selected state, so each tap toggles the default flag; no request is made until
	 * bind runs.
	 */
	public void defaultSet(View view) {
		if (btnDefaultSet.isSelected()) {
			btnDefaultSet.setSelected(false);
		} else {
			btnDefaultSet.setSelected(true);
		}
	}
	
	public void bind(View view) {
		final String adslCode = etCode.getText().toString();
		final String adslPassword = etPassword.getText().toString();
		// Kept non-final so an empty name can be swapped for the fallback label below; only the
		// code and the password are required.
		String adslName= etName.getText().toString();
		
		if (TextUtils.isEmpty(adslCode)) {
			ToastUtil.showShort(activity, "宽带账号不能为空");
			return;
		}
		if (TextUtils.isEmpty(adslPassword)) {
			ToastUtil.showShort(activity, "宽带密码不能为空");
			return;
		}
		if (TextUtils.isEmpty(adslName)) {
			adslName = "我的宽带";
		}
		
		// LinkedHashMap keeps the parameters in insertion order, with the user id and login proof
		// first.
		Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		paramMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		paramMap.put("ADSL_CODE", adslCode);
		paramMap.put("ADSL_PASSWORD", adslPassword);
		paramMap.put("ADSL_NAME", adslName);
		
		
		// A selected toggle is sent as "0" and an unselected one as "1".
		if (btnDefaultSet.isSelected()) {
			paramMap.put("ADSL_DEFAULT", "0");
		} else {
			paramMap.put("ADSL_DEFAULT", "1");
		}
		
		ApiClient.send("KKT_BIND_ADSL",
				paramMap,
				new SimpleResponseHandler<BindBroadbandList>(activity, BindBroadbandList.class) {

					@Override
					public void onFailure(int errorCode, String responseMessage) {
						ToastUtil.showShort(activity, responseMessage);
					}

					@Override
					public void onSuccess(BindBroadbandList response) {
						ToastUtil.showLong(activity, "账号绑定成功");
						// a single entry with id 0 stands for "no bound accounts"
						if (response.RESPONSE_LIST != null) {
							// Example: a response list holding one entry whose id is 0 is set to
							// null, so setAdslList stores null rather than a one-item list.
							if (response.RESPONSE_LIST.size() == 1 && response.RESPONSE_LIST.get(0).id == 0) {
								response.RESPONSE_LIST = null;
							}
						}
						KKTApplication.getInstance().setAdslList(response.RESPONSE_LIST);
						KKTApplication.getInstance().clearAccSixMonths();

						Intent intent = new Intent();
						// RESULT_OK tells the calling screen to re-read the stored list; the
						// intent carries no extras.
						setResult(RESULT_OK, intent);
						finish();
					}
		});
		
		
	}
	
	public void passwordReset(View view) {
		// Final so the success callback can compare the server's account code with what was typed.
		final String adslCode = etCode.getText().toString();
		if (TextUtils.isEmpty(adslCode)) {
			ToastUtil.showShort(activity, "宽带账号不能为空");
			return;
		}
		
		Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		// Only the user id and login proof are sent; the typed code is checked against the
		// response instead.
		paramMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);

		ApiClient.send("KKT_IP_RESEARCH",
				paramMap,
				new SimpleResponseHandler<Map>(activity, Map.class) {

					@Override
					public void onFailure(int errorCode, String responseMessage) {
						// Error code 1 shows the reset-rule dialog; any other code shows the
						// server message as a toast.
						if (errorCode == 1) {
							new AlertDialog.Builder(activity).setTitle("提示").setMessage(R.string.reset_password_rule)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						} else {
							ToastUtil.showShort(activity, responseMessage);
						}
					}

					@Override
					public void onSuccess(Map response) {
						
						String code = response.get("ADSL_CODE").toString();
						String areaCode = response.get("AREA_CODE").toString();
						// Example: typing "123" when the server also returns "123" opens step one
						// with ADSL_CODE and AREA_CODE extras; any mismatch shows the same rule
						// dialog as error code 1.
						if (code.equals(adslCode)) {
							Bundle b = new Bundle();
							b.putString("ADSL_CODE", code);
							b.putString("AREA_CODE", areaCode);
							Intent intent = new Intent(activity, BroadbandPasswordResetStepOneActivity.class);
							intent.putExtras(b);
							startActivity(intent);
						} else {

							new AlertDialog.Builder(activity).setTitle("提示").setMessage(R.string.reset_password_rule).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}
					}
		});
		
		
	}
	

}
