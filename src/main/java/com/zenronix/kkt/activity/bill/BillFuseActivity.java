/*
 * Shows one number's bill for one month. The number and month come from an AccVo extra or, when
 * that is absent, from the accnbr and monthno string extras. initData sends KKT_ACC_LIST with the
 * logged-in user's mobile, login proof and the month, and showBill searches the broadband and
 * phone lists of the reply for the entry whose ACC_NBR matches, writing its name and usage lines
 * into the two text views. If no entry matches, the text views keep what the layout gives them.
 */
package com.zenronix.kkt.activity.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.AccListVo;
import com.zenronix.kkt.model.AccVo;
import com.zenronix.kkt.model.AdslVo;
import com.zenronix.kkt.model.PhoneVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 账单详情：所选号码在所选月份的账单（KKT_ACC_LIST）。
 * 由 BillListActivity 打开，传入 accVo，或 accnbr 与 monthno。
 */
public class BillFuseActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;

	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;

	@ViewInject(id = R.id.tv_bill_detail_account)
	TextView tvAccount;

	@ViewInject(id = R.id.tv_bill_detail_items)
	TextView tvItems;

	/**
	 * Number whose bill is shown; set in initData and read by showBill when the reply arrives.
	 */
	private String accNbr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_detail);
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
		tvTopTitle.setText("账单详情");
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		String monthNo;
		// The AccVo extra wins for both values; the string extras are read only when it is absent.
		AccVo account = (AccVo) getIntent().getSerializableExtra("accVo");
		if (account != null) {
			accNbr = account.ACC_NBR;
			monthNo = account.MONTHNO;
		} else {
			accNbr = getIntent().getStringExtra("accnbr");
			monthNo = getIntent().getStringExtra("monthno");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		// Uses the stored login's mobile and proof, so this page assumes a user is logged in.
		params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		params.put("MONTHNO", monthNo);

		ApiClient.send("KKT_ACC_LIST", params, new SimpleResponseHandler<AccListVo>(activity, AccListVo.class) {
			@Override
			public void onSuccess(AccListVo result) {
				showBill(result);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				ToastUtil.showShort(activity, errMsg);
			}
		});
	}

	/**
	 * Phone entries are checked after broadband ones, so a phone entry with the same number
	 * overwrites the broadband text, and among duplicates in one list the last match wins.
	 */
	final void showBill(AccListVo accListVo) {
		if (accListVo.LIST_ADSL != null) {
			for (AdslVo adslVo : accListVo.LIST_ADSL) {
				// Calling equals on the entry's number means a null accNbr never matches.
				if (adslVo.ACC_NBR.equals(accNbr)) {
					tvAccount.setText(adslVo.ADSL_NAME + "(" + adslVo.ACC_NBR_HIDDEN + ")");
					// Four lines: remaining, used, shareable time and shareable data, each value
					// shown as the server sent it.
					tvItems.setText("剩余：" + adslVo.ACC_REMAIN + "\n已用：" + adslVo.ACC_USED + "\n可共享时长：" + adslVo.ACC_SHARE_REMAIN
							+ "\n可共享流量：" + adslVo.ACC_SHAREFLOW_REMAIN);
				}
			}
		}
		if (accListVo.PHONE != null) {
			for (PhoneVo phoneVo : accListVo.PHONE) {
				if (phoneVo.ACC_NBR.equals(accNbr)) {
					tvAccount.setText(phoneVo.ACC_NBR_HIDDEN);
					tvItems.setText("剩余：" + phoneVo.ACC_REMAIN + "\n已用：" + phoneVo.ACC_USED + "\n剩余流量：" + phoneVo.ACC_REMAIN_FLOW
							+ "\n通话时长：" + phoneVo.ACC_PHONE_TIME);
				}
			}
		}
	}

	public void goBack(View v) {
		finish();
	}
}
