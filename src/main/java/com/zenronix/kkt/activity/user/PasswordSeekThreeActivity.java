/*
 * Collects a new password for the account whose phone number and SMS code arrive as intent extras,
 * resets it on the server, then logs in with the same number and password. The confirm button goes
 * through onClicks to register, which checks the password before calling reviseAndentry. Only a
 * successful reset triggers requestLogin. On login success the user info is stored
 * application-wide and requestActiveTrack posts the device identifiers. The screen finishes only
 * when ActivityStack.finishPendingActivities returns true. The activity adds itself to
 * ActivityStack in onCreate and removes itself in onDestroy.
 */
package com.zenronix.kkt.activity.user;

import android.content.Context;
import android.content.Intent;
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
import com.zenronix.kkt.common.KeyboardHelper;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 找回密码：输入新密码，重置后自动登录
 */
public class PasswordSeekThreeActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;
	@ViewInject(id = R.id.edit_pwdfire)
	EditText editPwdfire;
	@ViewInject(click = "onClicks", id = R.id.btn_pwdyesland)
	Button btnpwdYesland;
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
	ImageButton btnTopBack;
	@ViewInject(click = "btnPwdfire", id = R.id.btn_pwdfire)
	Button btnPwdfire;

	/**
	 * Read from the "phone" extra in initView. It is sent as USER_ID for both the reset and the
	 * login, and it is passed to the password check.
	 */
	String phone;
	/**
	 * Set by register from the edit field. reviseAndentry and the reset success callback read it
	 * later, so it must be assigned before reviseAndentry runs.
	 */
	String password;
	/**
	 * SMS code from the "validate" extra, sent as VALID_NUM in the reset request.
	 */
	private String validate;

	/**
	 * 功能：把登陆信息绑定到IMSI和硬件编号，供跟踪监控用
	 */
	final void requestActiveTrack() {
		// When either the subscriber id or the device id is empty, the method returns before
		// building any request, so nothing is tracked.
		String imsi = CommonUtils.getSubscriberId2(activity);
        if (TextUtils.isEmpty(imsi)) {
            return;
		}

        String hardNum = CommonUtils.getDeviceId2(activity);
		if(TextUtils.isEmpty(hardNum)){
			return;
		}
		
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Reads the user id from the login info stored by requestLogin, so this method must run
        // after setLoginInfo.
        map.put("PK_USER_ID", String.valueOf(KKTApplication.getInstance().getLoginInfo().userInfo.id));
		map.put("IMSI", imsi);
		map.put("HARD_NUM", hardNum);
		// Both callbacks are empty: the result is ignored and a failure is not shown to the user.
		ApiClient.send("KKT_ACTIVE_TRACK_INSERT", map, new SimpleResponseHandler() {

			@Override
			public void onSuccess(Object t) {
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
			}
		});
	}

	/** KKT_LOGIN */
	final void requestLogin(String userId, String password) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", userId);
		map.put("PASSWORD", password);
		
		ApiClient.send("KKT_LOGIN", map, new SimpleResponseHandler<UserInfoVo>(activity, UserInfoVo.class) {

			@Override
			public void onSuccess(UserInfoVo t) {
				// Called before the login info is saved. Its return value decides at the end of
				// this callback whether this screen also finishes.
				boolean isAllFinish = ActivityStack.finishPendingActivities();
				
				// A list with exactly one entry whose id is 0 is replaced by null, so later code
				// sees no list. For example, one entry with id 0 becomes null, while one entry
				// with id 5 or a list of two entries is kept.
				if (t.adslList!=null && t.adslList.size()==1) {
					if (t.adslList.get(0).id == 0) {
						t.adslList = null;
					}
				}
				
				//保存到全局信息中
				LoginInfoVo loginInfo = new LoginInfoVo();
				loginInfo.userInfo = t;
				KKTApplication.getInstance().setLoginInfo(loginInfo);
				
				// Must follow setLoginInfo, because requestActiveTrack reads the user id from the
				// stored login info.
				requestActiveTrack();
				
				if (isAllFinish) {
					finish();
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShort(activity, errorMessage);
			}
		});
	}

	/**
	 * 重置密码并登陆接口调用
	 */
	private void reviseAndentry() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", phone);
		map.put("VALID_NUM", validate);
		map.put("NEW_PASS", password);
		// This reset sends TYPE "2", while both registration screens send "0".
		map.put("TYPE", "2");
		ApiClient.send("KKT_LOGIN_PASSWORD_RESET", map, new SimpleResponseHandler<UserInfoVo>(activity, UserInfoVo.class) {

			@Override
			public void onSuccess(UserInfoVo t) {
				// Login reuses the phone and password fields, which still hold the values sent in
				// the reset.
				requestLogin(phone, password);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShort(activity, errorMessage);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pwdfire_activity);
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
		tvTopTitle.setText("输入新密码"); // 设置标题
		btnTopBack.setVisibility(View.VISIBLE);// 显示返回键

		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		validate = intent.getStringExtra("validate");
		
		// Opens the soft keyboard on the password field as soon as the view is set up.
		new KeyboardHelper().showKeyboard(editPwdfire);
	}
	
	public void goBack(View view) {
		// Hides the soft keyboard bound to the password field before finishing, so it does not
		// stay open over the previous screen.
		InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editPwdfire.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
		finish();
	}

	// 注册
	public void register(View view) {
		password = editPwdfire.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(activity, "请设置新密码");
			return;
		}

		// Rejects the password with the password_phone message when CommonUtils.isInvalidPassword
		// flags it against the phone number. No request is sent in that case.
		if (CommonUtils.isInvalidPassword(password, phone)) {
			ToastUtil.showShort(activity, R.string.password_phone);
			return;
		}
		reviseAndentry();
	}

	public void btnPwdfire(View view) {
		// The button's selected state tracks visibility: selected means the text is shown. Each
		// tap flips the state and switches between the password and visible-password input types.
		if (view.isSelected()) {
			editPwdfire.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			view.setSelected(false); // 隐藏密码
		} else {
			editPwdfire.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			view.setSelected(true); // 显示密码
		}
	}

	public void onClicks(View view) {
		switch (view.getId()) {
		case R.id.btn_pwdyesland:
			// Passes null because register ignores its view argument.
			register(null);
			break;

		default:
			break;
		}
	}

}
