/*
 * Lets a logged-in user change the payment password in two steps. getCheckCode disables its button
 * and asks the server to send an SMS code to the account's mobile number. If that succeeds, a
 * 60-second countdown starts: a Timer thread posts one tick per second to the handler, which
 * relabels the button and enables it again at 0. submit checks the inputs in order, then sends the
 * old password, new password, login proof and code. If that succeeds, it writes a fixed
 * placeholder into the cached login info. onDestroy cancels any countdown still running.
 */
package com.zenronix.kkt.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

// 修改支付密码
public class ModifyPayPasswordActivity extends BaseActivity {

	@ViewInject(id=R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id=R.id.et_password)
	EditText etPassword;
	@ViewInject(id=R.id.et_check_code)
	EditText etCheckCode;
	@ViewInject(id=R.id.et_new_password)
	EditText etNewPassword;
	@ViewInject(id=R.id.btn_get_check_code,click="getCheckCode")
	Button btnGetCheckCode;
	@ViewInject(id=R.id.btn_submit,click="submit")
	Button btnSubmit;
	@ViewInject(id=R.id.btn_top_back,click="goBack")
	ImageButton btnTopBack;
	/**
	 * At most one countdown runs at a time, because startTimer ends the previous Timer first. The
	 * field is null whenever no countdown is running.
	 */
	private Timer timer;

	/**
	 * Created on the main thread, so countdown ticks posted from the Timer thread update the
	 * button safely here. arg1 is the seconds left. At 0 the timer ends, the original label comes
	 * back and the button is enabled again.
	 */
	final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	if(msg.arg1==0){
        		endTimer();
        		btnGetCheckCode.setText(R.string.btn_get_check_code);
        		btnGetCheckCode.setEnabled(true);
        	}else{
        	    // For example, a tick with arg1 45 shows "45秒".
        	    btnGetCheckCode.setText(""+msg.arg1+"秒");  
        	}
    	    super.handleMessage(msg);  
        }   
	};

	/**
	 * Can be called when no timer exists. Setting the field to null lets a later startTimer create
	 * a new Timer.
	 */
	private void endTimer(){
		if(timer!=null){
			timer.cancel();
		}
		timer = null;
	}
	
	final void startTimer(int seconds){
		// Cancelling first keeps two tasks from posting ticks to the same button, for example if a
		// second code request succeeds.
		endTimer();
		timer = new Timer();
		// A delay of 0 shows the full count at once, then one tick follows every 1000 ms.
		timer.schedule(new SecondTimerTask(seconds),0,1000);
	}

	/**
	 * Posts leftTime, then counts down to 0 inclusive. A start of 60 gives 61 ticks (60 down to 0)
	 * over about 60 seconds. The handler ends the timer at 0, and onDestroy ends it sooner.
	 */
	class SecondTimerTask extends TimerTask {
		int leftTime = 0;
		public SecondTimerTask(int leftTime){
			this.leftTime = leftTime;
		}
    	public void run(){
    		if(leftTime>=0){
    			// The post-decrement sends the current value as arg1 and then lowers it. After 0
    			// is sent, leftTime is -1, so any later run posts nothing.
    			Message message =  handler.obtainMessage(0,leftTime--,0);
    			handler.sendMessage(message);
    		}
        }  
    }
	
	public void getCheckCode(View view){
		
		final String phoneNum = KKTApplication.getInstance().getLoginInfo().userInfo.mobile;
		// Disabled before the request so repeated taps cannot send it again. It is enabled again
		// on failure or when the countdown reaches 0.
		btnGetCheckCode.setEnabled(false);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID", phoneNum);
		// The same TYPE value is sent with the modify request in submit.
		params.put("TYPE", "3");
		ApiClient.send("KKT_SMS_VALIDATE", params, new SimpleResponseHandler<Map>(activity, Map.class) {
			
			@Override
			public void onSuccess(Map respData) {
				ToastUtil.showShort(activity, R.string.tip_check_code_sent);
				startTimer(60);
			}
			
			@Override
			public void onFailure(int errCode, String errInfo) {
				ToastUtil.showShort(activity, errInfo);
				btnGetCheckCode.setEnabled(true);
			}
		});
	}
	
    public void goBack(View view) {
    	finish();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.title_modify_pay_password);
		
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pay_password);
		ActivityStack.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so it does not keep posting ticks after the screen is gone.
		endTimer();
		
		ActivityStack.removeActivity(this);
	}

	
	public void submit(View view) {
		final String password = etPassword.getText().toString();
		final String newPassword = etNewPassword.getText().toString();
		String checkCode = etCheckCode.getText().toString();
		if(TextUtils.isEmpty(password)){
			ToastUtil.showShort(activity, "请输入老密码");
			return;			
		}

		if(TextUtils.isEmpty(newPassword)){
			ToastUtil.showShort(activity, "请输入新密码");
			return;
		}
		
		// The checks stop at the first failure, so an unchanged password is reported before the
		// password rule is applied.
		if(newPassword.equals(password)){
			ToastUtil.showShort(activity, "输入密码相同");
			return;
		}
		
		// The new password is rejected when isInvalidPassword returns true for it and the account's
		// mobile number.
		if(CommonUtils.isInvalidPassword(newPassword,KKTApplication.getInstance().getLoginInfo().userInfo.mobile)){
			ToastUtil.showShort(activity, R.string.tip_register_password);
			return;
		}
		
		// The code is checked last, so any password error shows first even when the code is blank.
		if(TextUtils.isEmpty(checkCode)){
			ToastUtil.showShort(activity, R.string.msg_enter_check_code);
			return;
		}
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		params.put("OLD_PAY_PASS", password);
		params.put("NEW_PAY_PASS", newPassword);
		params.put("TYPE", "3");
		params.put("VALID_NUM", checkCode);
		ApiClient.send("KKT_PAY_PASSWORD_MODIFY", params, new SimpleResponseHandler(activity) {
			
			@Override
			public void onSuccess(Object respData) {
				ToastUtil.showShort(activity, "支付密码修改成功");
				LoginInfoVo loginInfo = KKTApplication.getInstance().getLoginInfo();
				// The cached payPassword gets a fixed string of asterisks rather than the new
				// value, and the object is then stored back through setLoginInfo.
				loginInfo.userInfo.payPassword = "******";
				KKTApplication.getInstance().setLoginInfo(loginInfo);
			}
			
			@Override
			public void onFailure(int errCode, String errInfo) {
				ToastUtil.showShort(activity, errInfo);
			}
		});		
	}
}
