/*
 * Collects a phone-fee claim form (ID card number, broadband account, mobile number), checks it
 * field by field and sends it to the server, opening the success screen when the server accepts
 * it. checkFrom is both the validator and the builder of paramsMap, and submitPhoneFee only sends
 * whatever paramsMap holds, so a submit must always go through checkFrom first, as click does. The
 * annotated fields are bound to views and click handlers by id, and each instance registers itself
 * in ActivityStack while it is alive.
 */
package com.zenronix.kkt.activity.discount;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 话费申报页面
 */
public class DiscountPhoneFeeActivity extends BaseActivity {

	/**
	 * Taps on this button and on the other click-bound buttons all go to click, which branches on
	 * the view id.
	 */
	@ViewInject(click = "click", id = R.id.btnTopBack)
	ImageButton btnTopBack;

	@ViewInject(click = "click", id = R.id.btnTopRightTextOption)
	Button btnTopRightTextOption;

	@ViewInject(id = R.id.cardNOEdit)
	EditText cardNOEdit;

	@ViewInject(id = R.id.adslNOEdit)
	EditText adslNOEdit;

	@ViewInject(id = R.id.phoneNOEdit)
	EditText phoneNOEdit;

	@ViewInject(click = "click", id = R.id.submitBtn)
	Button submitBtn;

	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;

	/**
	 * Request body for KKT_GET_RECHARGE; it stays null until checkFrom passes and is rebuilt on
	 * every successful check.
	 */
	private Map<String, Object> paramsMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_phone_fee_layout);
		// Added to the app-wide activity stack here and removed in onDestroy, so the registration
		// lasts exactly as long as the activity.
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
		tvTopTitle.setText(R.string.DiscountHome_button_Phone);
		btnTopBack.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
	 * false; for example, an empty ID card field reports only that error even if the phone field
	 * is also wrong. Only when every check passes is paramsMap filled and true returned.
	 */
	private boolean checkFrom() {
		boolean flag = false;

		if (TextUtils.isEmpty(cardNOEdit.getText().toString())) {
			ToastUtil.showShort(activity, "身份证不能为空");
		} else if (cardNOEdit.getText().toString().length() > 0 && !ValidateUtils.isCardId(cardNOEdit.getText().toString())) {
			ToastUtil.showShort(activity, "请输入正确的身份证");
		} else if (TextUtils.isEmpty(adslNOEdit.getText().toString())) {
			ToastUtil.showShort(activity, "宽带账号不能为空");
		} else if (TextUtils.isEmpty(phoneNOEdit.getText().toString())) {
			ToastUtil.showShort(activity, "手机号码不能为空");
		} else if (!ValidateUtils.isMobile(phoneNOEdit.getText().toString())) {
			ToastUtil.showShort(activity, "请输入正确的手机号码");
		} else {
			flag = true;

			paramsMap = new HashMap<String, Object>();
			// A logged-out user still gets a request, with empty USER_ID and LOGIN_PROOF values.
			if (KKTApplication.getInstance().getLoginInfo() != null) {
				paramsMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
				paramsMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
			} else {
				paramsMap.put("USER_ID", "");
				paramsMap.put("LOGIN_PROOF", "");
			}
			paramsMap.put("ADSLNO", adslNOEdit.getText().toString());
			paramsMap.put("PHONENO", phoneNOEdit.getText().toString());
			paramsMap.put("CARDNO", cardNOEdit.getText().toString());
			// Device identifiers from CommonUtils are sent along with the form values under ISMS
			// and PHONESEQUENCE.
			paramsMap.put("ISMS", CommonUtils.getDeviceId2(activity));
			paramsMap.put("PHONESEQUENCE", CommonUtils.getSubscriberId2(activity));
		}
		return flag;
	}

	public void click(View v) {
		// Taps that come too close together are dropped, which keeps a double tap on submit from
		// sending two requests.
		if (CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.btnTopBack:
				this.finish();
				break;
			case R.id.submitBtn:
				// Nothing is sent when validation fails; the toast from checkFrom is the only
				// feedback.
				if (checkFrom()) {
					submitPhoneFee();
				}
				break;
			case R.id.btnTopRightTextOption:
				ShareHelper.showShare(DiscountPhoneFeeActivity.this, getString(R.string.app_share_unlimited_coffee), getString(R.string.app_share_message));
				break;
			default:
				break;
		}
	}

	public void submitPhoneFee() {  // 提交话费申报
		// Sends the paramsMap built by the last successful checkFrom; called without one, it would
		// send null.
		ApiClient.send("KKT_GET_RECHARGE", paramsMap, new SimpleResponseHandler(activity) {

			@Override
			public void onSuccess(Object obj) {

				// This form is not finished, so it stays in the back stack under the success
				// screen.
				Intent intent = new Intent(DiscountPhoneFeeActivity.this, DiscountPhoneFeeSuccessActivity.class);
				startActivity(intent);
			}

			@Override
			public void onFailure(int code, String msg) {
				// Shows the failure message passed to the handler, and the form keeps its input so
				// the user can retry.
				ToastUtil.showShort(activity, msg);
			}

		});
	}

}
