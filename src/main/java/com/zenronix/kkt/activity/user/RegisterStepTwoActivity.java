/*
 * Second registration step: takes the phone number and SMS code passed by RegisterStepOneActivity,
 * asks for a password, registers the account, then logs in automatically. register checks that the
 * password is non-empty and passes CommonUtils.isInvalidPassword against the number before
 * queryRegister sends KKT_USER_REGISTER. On success, requestLogin stores the user info
 * application-wide and posts device identifiers through requestActiveTrack. It then finishes the
 * pending activities in ActivityStack and closes this screen. pwdSwitch toggles password
 * visibility.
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
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterStepTwoActivity extends BaseActivity{
	@ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
    ImageButton btnTopBack;
	@ViewInject(id = R.id.et_password)
	EditText etPassword;
	@ViewInject(click = "register", id = R.id.btn_register)
	Button btnRegister;
	@ViewInject(click = "pwdSwitch", id = R.id.btn_password_switch)
	Button btnPwdSwitch;
	
	/**
	 * Filled from the "Username" extra in initData and used as USER_ID for registration and login.
	 * It is also compared with the password.
	 */
	String username;
	/**
	 * SMS code from the "CheckCode" extra, sent as VALID_NUM when registering.
	 */
	private String checkCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_two);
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
		// Expects the extras bundle written by RegisterStepOneActivity with the keys "Username"
		// and "CheckCode".
		Bundle bundle = getIntent().getExtras();
		username = bundle.getString("Username"); //USER_ID
		checkCode = bundle.getString("CheckCode");
	}
	
	@Override
	protected void initView() {
		super.initView();
        tvTopTitle.setText(R.string.setLandingPassword);
        btnTopBack.setVisibility(View.VISIBLE);
	}
	
	public void goBack(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(etPassword.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
		finish();
	}
	
	/**注册*/
	public void register(View v){
		// Used only for validation here: queryRegister reads the field again, and so does its
		// success callback when the response arrives.
		String pwssword = etPassword.getText().toString();
		//1.密码是否为空
		if (TextUtils.isEmpty(pwssword)) {
			ToastUtil.showShort(activity, "请设置登录密码");
			return;
		}
		//2.密码和手机号是否相同
		if (CommonUtils.isInvalidPassword(pwssword, username)) {
			ToastUtil.showShort(activity, R.string.password_phone);
			return;
		}
		
		//3.注册
		queryRegister();
	}
	
	/** KKT_USER_REGISTER */
	private void queryRegister(){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", username);
		// Reads the field again rather than taking the validated value as a parameter.
		map.put("PASSWORD", etPassword.getText().toString());
		map.put("TYPE", "0");
		map.put("VALID_NUM", checkCode);

		ApiClient.send("KKT_USER_REGISTER", map, new SimpleResponseHandler<Map>(Map.class) {
		
			@Override
			public void onSuccess(Map t) {
				requestLogin(username, etPassword.getText().toString());
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShort(activity, errorMessage);
			}
		});
	}
	
	/**
	 * 功能：把登陆信息绑定到IMSI和硬件编号，供跟踪监控用
	 */
	final void requestActiveTrack() {
		// When either the subscriber id or the device id is empty, no tracking request is sent.
		String imsi = CommonUtils.getSubscriberId2(activity);
        if (TextUtils.isEmpty(imsi)) {
            return;
		}

        String hardNum = CommonUtils.getDeviceId2(activity);
		if(TextUtils.isEmpty(hardNum)){
			return;
		}
		
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Reads the user id saved by setLoginInfo in requestLogin, so this method must run after
        // it.
        map.put("PK_USER_ID", String.valueOf(KKTApplication.getInstance().getLoginInfo().userInfo.id));
		map.put("IMSI", imsi);
		map.put("HARD_NUM", hardNum);
		// The outcome is ignored, and a failure is not shown.
		ApiClient.send("KKT_ACTIVE_TRACK_INSERT", map, new SimpleResponseHandler() {

			@Override
			public void onSuccess(Object t) {
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
			}
		});
	}
	
	final void requestLogin(String userId, String password) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", userId);
		map.put("PASSWORD", password);
		
		ApiClient.send("KKT_LOGIN", map, new SimpleResponseHandler<UserInfoVo>(activity, UserInfoVo.class) {

			@Override
			public void onSuccess(UserInfoVo t) {
				
				// One entry with id 0 is replaced by null, while longer lists or a single nonzero
				// id are kept.
				if (t.adslList!=null && t.adslList.size()==1) {
					if (t.adslList.get(0).id == 0) {
						t.adslList = null;
					}
				}
				
				//保存到全局信息中
				LoginInfoVo loginInfo = new LoginInfoVo();
				loginInfo.userInfo = t;
				KKTApplication.getInstance().setLoginInfo(loginInfo);
				
				// Runs after setLoginInfo because it needs the stored user id.
				requestActiveTrack();
				
				// Closes pending screens such as step one. Unlike the password reset screen, the
				// return value is ignored and this screen always finishes.
				ActivityStack.finishPendingActivities();
			
				finish();
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShort(activity, errorMessage);
			}
		});
	}
	
	public void pwdSwitch(View view){
		// Selected means the password is visible. Each tap flips both the selected state and the
		// input type.
		if (view.isSelected()) {
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			view.setSelected(false);	//隐藏密码
		} else {
			etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			view.setSelected(true);		//显示密码
		}
	}
}
