/*
 * Lists the user's bound broadband accounts and offers to add one or open the broadband
 * installation list. initData first takes the cached list from the login info, then
 * KKT_QUERY_ADSL_LIST refreshes it. Both that callback and onActivityResult re-read the stored
 * list and call setAddStatus, which switches between the list and the empty panel and configures
 * the add button. The add screen is opened for a result with request code 2, and a RESULT_OK
 * return reloads the list from application state.
 */
package com.zenronix.kkt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.business.BroadbandListActivity;
import com.zenronix.kkt.adapter.BroadbandAdapter;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.BindBroadbandList;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandAccountsManageActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;
	@ViewInject(id = R.id.btn_top_right_image_option, click = "add")
	ImageButton btnTopRightImageOption;
	@ViewInject(id = R.id.lv_broadband)
	ListView lvBroadband;
	@ViewInject(id = R.id.ll_no_broadband)
	LinearLayout llNoBroadband;
	@ViewInject(id = R.id.btn_add_broadband, click = "addBroadband")
	Button btnAddBroadband;
	@ViewInject(id = R.id.tv_install_broadband, click = "installBroadband")
	TextView tvInstallBroadband;
	
	private BroadbandAdapter adapter;
	/**
	 * Mirrors the login info's adslList; null and empty both count as having no accounts.
	 */
	List<BindBroadbandVo> listBraodband;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.broadband_accounts_manage);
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
		// The cached list is not rendered here; the screen first draws when the request returns or
		// an activity result arrives.
		listBraodband = KKTApplication.getInstance().getLoginInfo().userInfo.adslList;
		requestBroadbandList();
	}
	
	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.broadband_accounts_manage_title);
		btnTopBack.setVisibility(View.VISIBLE);
	}

	public void goBack(View v) {
		this.finish();
	}
	
	public void add(View view) {
		// Request code 2 is what onActivityResult matches to reload the list.
		startActivityForResult(new Intent(activity,
				BroadbandAccountAddActivity.class), 2);
	}

	public void addBroadband(View view) {
		startActivityForResult(new Intent(activity,
				BroadbandAccountAddActivity.class), 2);
	}

	public void installBroadband(View view) {
		startActivity(new Intent(activity, BroadbandListActivity.class));
	}
	
	/**
	 * Example: a null or empty list hides the list and the top add button and shows the empty
	 * panel with its own add button. Two accounts show the list with the add button enabled, and
	 * exactly three disable it and show the greyed icon.
	 */
	public void setAddStatus() {
		if (listBraodband == null || listBraodband.size() == 0) {
			lvBroadband.setVisibility(View.GONE);
			llNoBroadband.setVisibility(View.VISIBLE);
			btnTopRightImageOption.setVisibility(View.GONE);
		} else {
			lvBroadband.setVisibility(View.VISIBLE);
			llNoBroadband.setVisibility(View.GONE);
			btnTopRightImageOption.setVisibility(View.VISIBLE);
			// at most three accounts can be bound
			if (listBraodband.size() == 3) {
				btnTopRightImageOption.setImageResource(R.drawable.custom_topbar_add_broadband_disable);
				btnTopRightImageOption.setEnabled(false);
			} else {
				btnTopRightImageOption.setImageResource(R.drawable.custom_topbar_add_broadband_selector);
				btnTopRightImageOption.setEnabled(true);
			}
			// A new adapter is built on every call, so each refresh fully rebinds the list.
			adapter = new BroadbandAdapter(activity);
			adapter.setData(listBraodband);
			lvBroadband.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Codes 2 and 3 both reload; the returned intent is ignored and the list comes from
			// application state.
			if (requestCode == 2 || requestCode == 3) {
				listBraodband = KKTApplication.getInstance().getLoginInfo().userInfo.adslList;
				setAddStatus();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void requestBroadbandList() {

		Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		paramMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);

		ApiClient.send("KKT_QUERY_ADSL_LIST",
				paramMap,
				new SimpleResponseHandler<BindBroadbandList>(activity, BindBroadbandList.class) {

					@Override
					public void onFailure(int errorCode, String responseMessage) {
						ToastUtil.showShort(activity, responseMessage);
					}

					@Override
					public void onSuccess(BindBroadbandList response) {
						// a single entry with id 0 stands for "no bound accounts"
						if (response.RESPONSE_LIST != null) {
							if (response.RESPONSE_LIST.size() == 1 && response.RESPONSE_LIST.get(0).id == 0) {
								response.RESPONSE_LIST = null;
							}
						}
						// The list is stored first and then read back through the login info, so
						// the screen shows what the application holds.
						KKTApplication.getInstance().setAdslList(response.RESPONSE_LIST);
						listBraodband = KKTApplication.getInstance().getLoginInfo().userInfo.adslList;
						setAddStatus();
					}
		});
	}
	
}
