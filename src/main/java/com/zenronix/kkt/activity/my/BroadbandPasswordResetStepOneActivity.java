/*
 * First step of a broadband password reset. The screen is opened with the broadband account and
 * area code as extras. It asks for an ID card number and for an SMS code sent to the logged-in
 * mobile. Once the server accepts the code, it passes everything to
 * BroadbandPasswordResetStepTwoActivity. getCheckCode requests the code and, on success, starts a
 * 60-second countdown: SecondTimerTask posts the remaining seconds from the timer thread to
 * handler, which relabels the button and re-enables it at 0. nextStep validates the fields and
 * calls requestSMSCheck, whose success callback carries the data forward. The timer field is
 * shared by startTimer, endTimer, the handler and onDestroy.
 */
package com.zenronix.kkt.activity.my;

import android.content.Intent;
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
import com.beltetix.utils.ValidateUtils;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * BroadbandPasswordResetStep1
 */
public class BroadbandPasswordResetStepOneActivity extends BaseActivity {

    @ViewInject(id = R.id.bt_top_back, click = "goBack")
    ImageButton btnTopBack;

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(id = R.id.et_broadband_code)
    EditText etBroadbandCode;

    @ViewInject(id = R.id.et_id_card)
    EditText etIDCard;

    @ViewInject(id = R.id.et_check_code)
    EditText etCheckCode;

    @ViewInject(id = R.id.bt_get_check_code, click = "getCheckCode")
    Button btnGetCheckCode;

    @ViewInject(id = R.id.bt_next_step, click = "nextStep")
    Button btnNextStep;

    /**
     * Filled from the launching intent in initData. areaCode has no input field, so this extra is
     * the only source of the area code forwarded to step two.
     */
    private String broadbandCode;
    private String areaCode;

    /**
     * Null when no countdown is running; startTimer and endTimer are the only places that assign
     * it.
     */
    private Timer timer;

    /**
     * With no timer running, this only sets the field to null again, so startTimer, the handler
     * and onDestroy can all call it without checking first.
     */
    private void endTimer() {

        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    /**
     * Only the mobile, the code and the type go into the request. broadbandCode, areaCode and
     * idCard are held by the callback and handed to step two under the keys its initData reads.
     * This activity is not finished here, so it is still on screen beneath step two when that
     * closes.
     */
    private void requestSMSCheck(final String broadbandCode, final String areaCode, final String idCard, final String checkCode) {
        Map<String, Object> reqParams = new LinkedHashMap<String, Object>();

        reqParams.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        reqParams.put("VALID_NUM", checkCode);
        reqParams.put("TYPE", "1");//验证类型,1	宽带修改密码

        ApiClient.send("KKT_SMS_CHECK", reqParams, new SimpleResponseHandler(activity) {

            @Override
            public void onSuccess(Object data) {
                // 校对成功后保存的数据
                Bundle extras = new Bundle();
                extras.putString("BroadbandCode", broadbandCode);
                extras.putString("AreaCode", areaCode);
                extras.putString("IdCard", idCard);
                extras.putString("CheckCode", checkCode);

                final Intent intent = new Intent(activity, BroadbandPasswordResetStepTwoActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(activity, message);
            }
        });
    }

    /**
     * Ends any earlier timer first, so an earlier task stops posting to the same handler. With
     * delay 0 and period 1000 ms, startTimer(60) shows 60 at once and reaches 0 after 60 seconds.
     */
    final void startTimer(int second) {
        endTimer();

        timer = new Timer();

        final TimerTask task = new SecondTimerTask(second);

        timer.schedule(task, 0, 1000);
    }

    /**
     * The button is disabled before the request so repeated taps cannot send several SMS requests.
     * It is enabled again on failure, or when the countdown reaches 0.
     */
    public void getCheckCode(View v) {
        btnGetCheckCode.setEnabled(false);

        Map<String, Object> reqParams = new LinkedHashMap<String, Object>();

        reqParams.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        reqParams.put("TYPE", "1");// 验证类型,1	宽带修改密码

        ApiClient.send("KKT_SMS_VALIDATE", reqParams, new SimpleResponseHandler(activity) {

            @Override
            public void onSuccess(Object data) {
                startTimer(60);
                ToastUtil.showShort(activity, R.string.id_check_code_got);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(activity, message);
                btnGetCheckCode.setEnabled(true);
            }
        });
    }

    /**
     * Runs on the timer thread, so it only posts values to handler. Starting at 60 it posts 60,
     * 59, ..., 0: 61 messages over 60 seconds. The handler ends the timer at 0, and onDestroy ends
     * it sooner.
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

    /**
     * Created on the UI thread, so handleMessage runs there and may touch the button. arg1 is the
     * seconds left; 0 ends the timer, restores the label and enables the button.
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
    protected void initData() {
        super.initData();
        // Requires the launching intent to carry extras; otherwise getExtras returns null and this
        // line throws a NullPointerException.
        broadbandCode = this.getIntent().getExtras().getString("ADSL_CODE");
        areaCode = this.getIntent().getExtras().getString("AREA_CODE");

        // Prefills the account, which the user can still edit; nextStep reads the edited text, not
        // this field.
        etBroadbandCode.setText(broadbandCode);

    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText(R.string.title_activity_broadband_password_reset);
        btnTopBack.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: account present, ID card
     * present, ID card accepted by ValidateUtils.isCardId, SMS code present. The account comes
     * from the text box, while the area code comes from the field set in initData.
     */
    public void nextStep(View v) {
        final String broadbandCode = etBroadbandCode.getText().toString();
        final String idCard = etIDCard.getText().toString();
        final String checkCode = etCheckCode.getText().toString();

        if (TextUtils.isEmpty(broadbandCode)) {
            ToastUtil.showShort(activity, "请输入宽带账号");
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showShort(activity, "请输入办理此宽带时填写的身份证号码");
            return;
        }

        if (!ValidateUtils.isCardId(idCard)) {
            ToastUtil.showShort(activity, "身份证号码格式不正确");
            return;
        }

        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showShort(activity, R.string.id_check_code_empty);
            return;
        }

        requestSMSCheck(broadbandCode, areaCode, idCard, checkCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_password_reset_step1);

        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops further ticks so the task no longer posts to the handler of a destroyed screen.
        endTimer();
        ActivityStack.removeActivity(this);
    }

}
