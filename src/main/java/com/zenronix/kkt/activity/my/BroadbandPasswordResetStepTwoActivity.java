/*
 * Second step of the broadband password reset. initData reads the account, area code, ID card
 * number and SMS code that step one put in the extras, and the user types a new password. submit
 * checks the password before queryPasswordReset sends everything, with the login proof, in a
 * single request. pwdSwitch toggles whether the password is shown as plain text. On success the
 * screen finishes, and step one, which was left open, shows again.
 */
package com.zenronix.kkt.activity.my;

import android.os.Bundle;
import android.text.InputType;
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

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandPasswordResetStepTwoActivity extends BaseActivity {

    @ViewInject(id = R.id.bt_top_back, click = "goBack")
    ImageButton btnTopBack;

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(id = R.id.et_password)
    EditText etPassword;

    @ViewInject(id = R.id.bt_pwd_switch, click = "pwdSwitch")
    Button btnPwdSwitch;

    @ViewInject(id = R.id.bt_submit, click = "submit")
    Button btnSubmit;

    private String broadbandCode;
    private String areaCode;
    private String idCard;
    private String checkCode;

    /**
     * Reads the password from the text box again instead of taking it from submit, so it should
     * run only after submit's checks have passed.
     */
    private void queryPasswordReset() {

        Map<String, Object> reqParams = new LinkedHashMap<String, Object>();

        reqParams.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        reqParams.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
        reqParams.put("ADSL_CODE", broadbandCode);
        reqParams.put("AREA_CODE", areaCode);
        reqParams.put("IDENTITY_NUM", idCard);
        reqParams.put("TYPE", "1");//验证类型,1	宽带修改密码
        reqParams.put("VALID_NUM", checkCode);
        reqParams.put("NEW_PASS", etPassword.getText().toString());

        ApiClient.send("KKT_ADSL_PASSWORD_RESET", reqParams, new SimpleResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showLong(activity, "宽带服务密码重置成功!");
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showShort(activity, message);
            }
        });
    }

    public void goBack(View v) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();

        // Keys must match the ones step one's requestSMSCheck puts in the bundle. A missing key
        // yields null, which then goes into the request map as that value.
        final Bundle extras = this.getIntent().getExtras();
        broadbandCode = extras.getString("BroadbandCode");
        areaCode = extras.getString("AreaCode");
        idCard = extras.getString("IdCard");
        checkCode = extras.getString("CheckCode");
    }

    @Override
    protected void initView() {
        super.initView();
        // Unlike step one, this screen does not set the back button's visibility, so the button
        // keeps whatever the layout gives it.
        tvTopTitle.setText(R.string.title_activity_broadband_password_reset);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_password_reset_step2);

        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.removeActivity(this);
    }

    /**
     * 密码复明文显示切换
     */
    public void pwdSwitch(View v) {

        // The button's selected state records the mode: selected means the text is shown in clear.
        // Each tap therefore flips both the input type and the state together.
        if (v.isSelected()) {// 不是明文
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            v.setSelected(false);
        } else {// 明文
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            v.setSelected(true);
        }
    }

    /**
     * 提交操作
     */
    public void submit(View v) {

        // Only the empty check and the isInvalidPassword check run here before the request.
        final String password = etPassword.getText().toString();

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(activity, "密码不能为空");
            return;
        }

        // Rejected when CommonUtils.isInvalidPassword returns true for the password and the login
        // mobile.
        if (CommonUtils.isInvalidPassword(password, KKTApplication.getInstance().getLoginInfo().userInfo.mobile)) {
            ToastUtil.showShort(activity, R.string.id_pwd_not_easy);
            return;
        }

        queryPasswordReset();
    }
}
