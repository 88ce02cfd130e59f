/*
 * Changes the login password after an SMS check. getCheckCode asks the server to send a code to
 * the logged-in mobile with type 5. On success it starts a 60-second countdown: SecondTimerTask
 * posts the remaining seconds from a timer thread to handler, which relabels the button and
 * re-enables it at 0. submit validates the old password, new password and code, then sends them
 * with the login proof in one request. The timer field is shared by startTimer, endTimer, the
 * handler and onDestroy.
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
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyLoginPasswordActivity extends BaseActivity {

    @ViewInject(id = R.id.bt_top_back, click = "goBack")
    ImageButton btnTopBack;

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(id = R.id.et_password)
    EditText etPassword;

    @ViewInject(id = R.id.et_new_password)
    EditText etNewPassword;

    @ViewInject(id = R.id.et_check_code)
    EditText etCheckCode;

    @ViewInject(id = R.id.bt_get_check_code, click = "getCheckCode")
    Button btnGetCheckCode;

    @ViewInject(id = R.id.bt_submit, click = "submit")
    Button btnSubmit;

    /**
     * Null while no countdown runs; only startTimer and endTimer assign it.
     */
    private Timer timer;

    /**
     * Also called from the handler at 0 and from onDestroy. With no timer running, it only resets
     * the field to null.
     */
    private void endTimer() {

        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    /**
     * Ends any earlier countdown first, so a second successful request restarts from the given
     * value rather than leaving an old task posting to the same handler. With delay 0 and period
     * 1000 ms, startTimer(60) shows 60 at once, 59 after a second, and 0 after 60 seconds.
     */
    final void startTimer(int second) {
        endTimer();

        timer = new Timer();

        final TimerTask task = new SecondTimerTask(second);

        timer.schedule(task, 0, 1000);
    }

    public void getCheckCode(View v) {
        // 调用获取验证码接口
        final String userId = KKTApplication.getInstance().getLoginInfo().userInfo.mobile;
        // Disabled before the request is sent so repeated taps cannot start several requests.
        // onFailure enables it again; on success it stays disabled until the countdown reaches 0.
        btnGetCheckCode.setEnabled(false);

        Map<String, Object> reqParams = new LinkedHashMap<String, Object>();

        reqParams.put("USER_ID", userId);
        // Same endpoint as the broadband reset screen, which sends type 1. submit sends this same
        // type 5 alongside the code.
        reqParams.put("TYPE", "5");// 验证类型,5	更改登陆密码

        ApiClient.send("KKT_SMS_VALIDATE", reqParams, new SimpleResponseHandler<Map>(activity, Map.class) {

            @Override
            public void onSuccess(Map data) {

                ToastUtil.showShort(activity, R.string.id_check_code_got);
                startTimer(60);

            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(activity, message);
                btnGetCheckCode.setEnabled(true);
            }
        });
    }

    /**
     * Runs on the UI thread that created it. arg1 carries the seconds left, and 0 ends the timer,
     * restores the label and enables the button.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 0) {

                endTimer();
                btnGetCheckCode.setText(R.string.btn_text_check_code);
                btnGetCheckCode.setEnabled(true);

            } else {
                btnGetCheckCode.setText(msg.arg1 + "秒");
            }

            super.handleMessage(msg);
        }
    };

    public void goBack(View v) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText(R.string.title_activity_modify_login_password);
        btnTopBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_password);

        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops further ticks, so the timer task does not keep posting after the screen is gone.
        endTimer();
        ActivityStack.removeActivity(this);
    }

    /**
     * Checks stop at the first failure with a toast: old and new passwords present, new not equal
     * to old, the isInvalidPassword check against the login mobile, then the SMS code. Nothing is sent
     * unless all pass.
     */
    public void submit(View v) {

        final String password = etPassword.getText().toString();
        final String newPassword = etNewPassword.getText().toString();
        final String checkCode = etCheckCode.getText().toString();

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(activity, "请输入老密码");
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showShort(activity, "请输入新密码");
            return;
        }
        // equals is case-sensitive, so a new password that differs from the old one only in letter
        // case passes this check.
        if(newPassword.equals(password)){
            ToastUtil.showShort(activity, "输入密码不一致");
            return;
        }
        if (CommonUtils.isInvalidPassword(newPassword, KKTApplication.getInstance().getLoginInfo().userInfo.mobile)) {
            ToastUtil.showShort(activity, R.string.id_pwd_not_easy);
            return;
        }

        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showShort(activity, R.string.id_check_code_empty);
            return;
        }

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, Object> reqParams = new LinkedHashMap<String, Object>();

        reqParams.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        reqParams.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
        reqParams.put("OLD_PASS", password);
        reqParams.put("NEW_PASS", newPassword);
        reqParams.put("TYPE", "5");//验证类型,5	更改登陆密码
        reqParams.put("VALID_NUM", checkCode);

        // On success only a toast is shown; the screen stays open with the entered values in
        // place.
        ApiClient.send("KKT_LOGIN_PASSWORD_MODIFY", reqParams, new SimpleResponseHandler(activity) {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShort(activity, "登录密码修改成功");
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(activity, message);
            }
        });
    }

    /**
     * Runs on the timer thread and only posts to handler. From 60 it posts 60 down to 0, 61
     * messages; the handler ends the timer at 0, and onDestroy ends it sooner.
     */
    private class SecondTimerTask extends TimerTask {

        int leftTime;

        public SecondTimerTask(int leftTime) {
            this.leftTime = leftTime;
        }

        @Override
        public void run() {

            if (leftTime >= 0) {
                Message message = handler.obtainMessage(0, leftTime--, 0);

                handler.sendMessage(message);
            }
        }
    }

}
