/*
 * A user-center screen whose account line, login button and bind-broadband tip follow the login
 * state. onResume calls initData, so updateLoginStatus runs again each time the screen comes back,
 * for example after LoginActivity or after adding a broadband account. Every menu row goes through
 * clickMenuItem, which sends a logged-out user to LoginActivity except for the settings and
 * order-list entries. Share hands the share URL and message string resources to ShareHelper.
 */
package com.zenronix.kkt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.settings.SettingsActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.common.StringMasker;
import com.zenronix.kkt.model.UserInfoVo;

import net.tsz.afinal.annotation.view.ViewInject;

// 个人中心(账户登录页面)
public class UserCenterActivity extends BaseActivity {

	@ViewInject(id=R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id=R.id.btn_top_right_text,click="clickMenuItem")
	Button btnTopRightTextOption;
	@ViewInject(id=R.id.rv_bind_tip,click="bindBroadband")
	RelativeLayout rvBindTip;
	@ViewInject(id=R.id.rv_share,click="share")
	RelativeLayout rvShare;
	@ViewInject(id=R.id.btn_top_left_image,click="goHome")
	ImageButton btnTopLeftImageOption;
	@ViewInject(id=R.id.rv_account_manage,click="clickMenuItem")
	RelativeLayout rvAccountManage;
	@ViewInject(id=R.id.rv_broadband_manage,click="clickMenuItem")
	RelativeLayout rvBroadbandManage;
	@ViewInject(id=R.id.rv_order_list,click="clickMenuItem")
	RelativeLayout rvOrderList;
	@ViewInject(id=R.id.rv_message_list,click="clickMenuItem")
	RelativeLayout rvMessageList;
	@ViewInject(id=R.id.tv_login_status)
	TextView tvAccount;
	@ViewInject(id=R.id.btn_close,click="bindTipClose")
	Button btnBindTipClose;
	@ViewInject(id=R.id.btn_bind_status_login,click="login")
	Button btnLogin;

	public void bindBroadband(View view) {
		// When this returns, onResume reruns updateLoginStatus, which hides the tip once adslList
		// has entries.
		startActivityForResult(new Intent(activity,BroadbandAccountAddActivity.class), 2);
	}
	
	public void bindTipClose(View view) {
		// Hides the tip only until the next updateLoginStatus, which shows it again while the user
		// is logged in with no broadband accounts.
		rvBindTip.setVisibility(View.GONE);
	}
	
	public void clickMenuItem(View view) {
		// Settings and the order list open without login, because OrderListActivity can query by
		// device id alone. Any other row opens LoginActivity for a logged-out user.
		if(view.getId() != R.id.btn_top_right_text && view.getId() != R.id.rv_order_list && !KKTApplication.getInstance().isLoggedIn()){
			login(btnLogin);
			return;
		}
		
		switch (view.getId()) {
		case R.id.btn_top_right_text:
			startActivity(new Intent(activity,SettingsActivity.class));
			break;
		case R.id.rv_account_manage:
			startActivity(new Intent(activity,AccountManageActivity.class));
			break;
		case R.id.rv_broadband_manage:
			startActivity(new Intent(activity,BroadbandAccountsManageActivity.class));
			break;
		case R.id.rv_order_list:
			startActivity(new Intent(activity,OrderListActivity.class));
			break;
		case R.id.rv_message_list:
			startActivity(new Intent(activity,MessageListActivity.class));
			break;
		default:
			break;
		}
	}
	
	public void goHome(View view){
		finish();
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		updateLoginStatus();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.title_user_center);
		
		btnTopLeftImageOption.setVisibility(View.VISIBLE);
		// The left image button is used as the back button here, and goHome simply finishes the
		// activity.
		btnTopLeftImageOption.setImageResource(R.drawable.btn_top_back);
		
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("设置");
	}

	public void login(View view) {
		startActivityForResult(new Intent(activity,LoginActivity.class),1);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
		ActivityStack.addActivity(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ActivityStack.removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rerunning initData on each resume keeps the login state current after returning from
		// login, binding or settings.
		initData();
	}
	
	
	private void updateLoginStatus(){
		if(KKTApplication.getInstance().isLoggedIn()){//登录后的操作
			UserInfoVo userInfo = KKTApplication.getInstance().getLoginInfo().userInfo;
			// The mobile number goes through StringMasker.maskMiddle before it is displayed.
			tvAccount.setText(StringMasker.maskMiddle(userInfo.mobile));
			// The bind tip shows only for a logged-in user whose adslList is null or empty.
			if(userInfo.adslList != null && userInfo.adslList.size() > 0){
				rvBindTip.setVisibility(View.GONE);
			}else{
				rvBindTip.setVisibility(View.VISIBLE);
			}
			tvAccount.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			
		}else{//未登录时的操作
			tvAccount.setVisibility(View.GONE);
			rvBindTip.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
		}
		
	}

	public void share(View view) {
		ShareHelper.showShare(activity, getString(R.string.share_url), getString(R.string.share_msg));
	}
	
}
