/*
 * First registration step: requests an SMS code for a phone number, verifies the code, then opens
 * RegisterStepTwoActivity with the number and code. getCheckCode sends KKT_SMS_VALIDATE and stores
 * the number and its IS_REGISTER flag in moblie and registerType. Unless the number is already
 * registered, it starts a 60-second countdown. nextStep requires the typed number to equal moblie
 * and to be unregistered before it sends KKT_SMS_CHECK. A Timer thread posts countdown ticks to
 * handler, which updates the button. The activity also registers as a pending activity with
 * ActivityStack, which RegisterStepTwoActivity clears after login.
 */
package com.zenronix.kkt.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册第一步，获取手机号和验证码
 */
public class RegisterStepOneActivity extends BaseActivity{
	@ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;
    @ViewInject(click = "goBack", id = R.id.tv_login)
    TextView tvLogin;
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
    ImageButton btnTopBack;
	@ViewInject(id = R.id.et_username)
	EditText etUsername;
	@ViewInject(id = R.id.et_verification_code)
	EditText etCheckCode;
	
	@ViewInject(click = "getCheckCode", id = R.id.btn_get_verification_code)
	Button btnGetCheckCode;
	@ViewInject(click = "nextStep", id = R.id.btn_next)
	Button btnNextStep;
	
	/**定时器*/
	private Timer timer;
	/**
	 * Built on the thread that creates the activity, so countdown ticks from the Timer thread
	 * update the button there. arg1 is the seconds left. At 0 the timer ends, the button text is
	 * restored and the button is enabled again.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				endTimer();
				btnGetCheckCode.setText(R.string.getVerifyCode);
				btnGetCheckCode.setEnabled(true);
			} else {
				btnGetCheckCode.setText(msg.arg1 + "秒");
			}
			super.handleMessage(msg);
		};
	};
	
	/**手机是否注册*/
	String registerType;
	
	/**该手机是否注册*/
	private static final String REGISTER_NO = "0"; //未注册
	/**
	 * Only REGISTER_YES is compared in this class. Any other IS_REGISTER value is handled as not
	 * registered.
	 */
	private static final String REGISTER_YES = "1"; //已注册
	private static final String REGISTER_AUTO_LOGIN = "2"; // 自动登录
	
	/**请求验证码的手机号*/
	String moblie = "";
	
	
	/**获取验证码*/
	public void getCheckCode(View v){
		final String username = etUsername.getText().toString();
		// 请输入手机号
		if (TextUtils.isEmpty(username)) {
			ToastUtil.showShort(activity, "手机号码不能为空");
			return;
		}
		
		// Disabled at once so the request cannot be sent again while it is pending. It is
		// re-enabled on failure, on an already-registered answer, or when the countdown reaches 0.
		btnGetCheckCode.setEnabled(false);
		
		//获取验证码（包含手机号是否注册信息）
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", username);
		map.put("TYPE", "0");
		ApiClient.send("KKT_SMS_VALIDATE", map, new SimpleResponseHandler<Map>(activity, Map.class) {

			@Override
			public void onSuccess(Map t) {
				// moblie and registerType are set together only on success. If the user requests a
				// code for one number and then types another, nextStep asks for a new code.
				registerType = t.get("IS_REGISTER").toString();
				moblie = username;
				if (registerType.equals(REGISTER_YES)) { // 已注册
					ToastUtil.showShort(activity, "该手机已经被注册，请立即登录或更换号码");
					btnGetCheckCode.setEnabled(true);
				} else { // 未注册
					ToastUtil.showShort(activity, R.string.sendSmsToPhone);
					// The button stays disabled until handler receives the message whose arg1 is
					// 0.
					startTimer(60);
				}
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShort(activity, errorMessage);
				btnGetCheckCode.setEnabled(true);
			}
		});
	}
	
	/**下一步*/
	public void nextStep(View v){
		final String username = etUsername.getText().toString();
		String checkCode = etCheckCode.getText().toString();
		
		if (TextUtils.isEmpty(username)) {
			ToastUtil.showShort(activity, "手机号码不能为空");
			return;
		}
		
		if (!ValidateUtils.isMobile(username)) {
			ToastUtil.showShort(activity, "请输入正确手机号码");
			return;
		}
		
		// moblie starts as "", so a valid number never matches before a successful code request.
		// Passing this check therefore also means registerType is non-null on the next line.
		if (!username.equals(moblie)){
			ToastUtil.showShort(activity, "请重新获取验证码");
			return;
		}
		
		if (registerType.equals(REGISTER_YES)) {  // 判断手机号是否注册
			ToastUtil.showShort(activity, "该手机已经注册，请您立即登录");
			return ;
		}
		
		if(TextUtils.isEmpty(checkCode)){
            ToastUtil.showShort(activity, R.string.input_verification_code);
            return;
		}
		
		requestSMSCheck(username, checkCode);
	}
	
	/**手机验证接口*/
	private void requestSMSCheck(final String username, final String checkCode) {
		
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("USER_ID", username);
		map.put("VALID_NUM", checkCode);
		map.put("TYPE", "0");
		
		ApiClient.send("KKT_SMS_CHECK", map, new SimpleResponseHandler(activity) {

			@Override
			public void onSuccess(Object t) {
				// The keys "Username" and "CheckCode" must match those read in
				// RegisterStepTwoActivity.initData.
				Bundle bundle = new Bundle();
				bundle.putString("Username", username); // USER_ID
				bundle.putString("CheckCode", checkCode); // 验证码

				Intent intent = new Intent(activity, RegisterStepTwoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				ToastUtil.showShort(activity, errorMessage);
			}
		});
	}
	
	final void startTimer(int leftTime){
		
		// Cancels any running countdown first, so two tasks never post ticks to the same button.
		endTimer();
		
		timer=new Timer();
        // First tick at once, then every 1000 ms. Starting at 60 this posts 61 messages, 60 down
        // to 0; the handler ends the timer at 0, and onDestroy ends it sooner.
        timer.schedule(new SecondTimerTask(leftTime), 0, 1000);
    }
	
	private void endTimer(){
		// Sets the field to null after cancel so later calls, and the check in this method, treat
		// the timer as stopped.
		if (timer!=null) timer.cancel();
		timer=null;
	}
	    
    /**
     * Runs on the Timer thread, so it only posts messages; all button changes happen in handler on
     * the activity's thread. Each instance keeps its own counter.
     */
    class SecondTimerTask extends TimerTask{
    	int leftTime;
    	
    	public SecondTimerTask(int leftTime){
    		this.leftTime=leftTime;
    	}
    	
		public void run() {
			// After the tick for 0 is posted, leftTime becomes -1. Any run that happens before
			// cancel takes effect then posts nothing.
			if (leftTime >= 0) {
		        // The current value goes in arg1 and is then decremented. Starting from 60, the
		        // ticks carry 60, 59 and so on down to 0.
		        Message oMsg = handler.obtainMessage(0, leftTime--, 0);
		        handler.sendMessage( oMsg );
			}
		}
    }
	
	public void goBack(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(etUsername.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
		finish();
	}
	
	@Override
	protected void initView() {
		super.initView();
        tvTopTitle.setText(R.string.register);																									//设置标题
        btnTopBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_one);
		ActivityStack.addActivity(this);
		// Marks this screen as pending so ActivityStack.finishPendingActivities closes it once the
		// user has logged in from a later step.
		ActivityStack.addPendingActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no ticks reach the button after the activity is gone.
		endTimer();
		ActivityStack.removeActivity(this);
		ActivityStack.removePendingActivity(this);
	}
}
