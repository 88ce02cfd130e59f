/*
 * Shows a bound broadband account passed in the launching intent and lets the user unbind it.
 * initData reads the serializable "broadband" extra into the broadband field and fills the code
 * and name fields. unBind later sends that stored account code, not the editable text, with
 * KKT_UN_BIND_ADSL. On success it replaces the application's broadband list, clears the cached
 * six-month data and finishes with RESULT_OK so the caller can refresh.
 */
package com.zenronix.kkt.activity.my;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandAccountEditActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;
	@ViewInject(id = R.id.btn_top_right_text_option, click = "save")
	Button btnTopRightTextOption;
	@ViewInject(id = R.id.et_code)
	EditText etCode;
	@ViewInject(id = R.id.et_name)
	EditText etName;
	@ViewInject(id = R.id.btn_unbind, click = "unBind")
	Button btnUnbind;
	
	/**
	 * Holds the account passed in through the "broadband" extra; unBind reads its adslCode, so
	 * edits to the code field are not sent.
	 */
	private BindBroadbandVo broadband;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.broadband_account_edit);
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
		// When the "broadband" key is absent, getSerializable yields null and both fields are left
		// blank.
		broadband = (BindBroadbandVo) getIntent().getExtras().getSerializable("broadband");
		if (broadband != null) {
			etCode.setText(broadband.adslCode);
			etName.setText(broadband.adslName);
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.broadband_account_edit_title);
		btnTopBack.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setVisibility(View.GONE);
		btnTopRightTextOption.setText("保存");
	}

	public void goBack(View v) {
		this.finish();
	}
	
	public void save(View v) {
		
	}
	
	public void unBind(View v) {
		Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		paramMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		// Uses the code captured at launch, so the server unbinds the account that opened this
		// screen.
		paramMap.put("ADSL_CODE", broadband.adslCode);
		
		ApiClient.send("KKT_UN_BIND_ADSL",
				paramMap,
				new SimpleResponseHandler<BindBroadbandList>(activity, BindBroadbandList.class) {

					@Override
					public void onFailure(int errorCode, String responseMessage) {
						ToastUtil.showShort(activity, responseMessage);
					}

					@Override
					public void onSuccess(BindBroadbandList response) {
						ToastUtil.showLong(activity, "解除绑定成功");
						// a single entry with id 0 stands for "no bound accounts"
						if (response.RESPONSE_LIST != null) {
							// Same handling as the bind screen: a lone entry with id 0 leaves the
							// stored list null.
							if (response.RESPONSE_LIST.size() == 1 && response.RESPONSE_LIST.get(0).id == 0) {
								response.RESPONSE_LIST = null;
							}
						}
						KKTApplication.getInstance().setAdslList(response.RESPONSE_LIST);
						KKTApplication.getInstance().clearAccSixMonths();

						Intent intent = new Intent();
						// RESULT_OK with an empty intent signals the list screen to re-read the
						// stored accounts.
						setResult(RESULT_OK, intent);
						finish();
					}
		});
	}
	
}
