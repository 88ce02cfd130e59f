/*
 * Hosts five child screens in a TabHost and switches between them from a bottom RadioGroup,
 * mapping each radio button id to a tab tag. onCreate registers the activity in ActivityStack,
 * builds the tabs and the radio listener, and checks a radio button whose id can arrive in the
 * launching intent's extras. It then asks the update library to check for a new client version,
 * with this activity as the listener. When an update is reported, findNewVersion shows a confirm
 * dialog: its negative listener starts the download service, and its positive listener finishes
 * the registered activities when the update is forced. Analytics page tracking repeats
 * BaseActivity's, because this class extends TabActivity instead.
 */
package com.zenronix.kkt.activity;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.beltetix.clientupdate.ClientUpdateSetting;
import com.beltetix.clientupdate.listener.UpdateListener;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.clientupdate.service.ClientUpdateService;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.broadband.BroadbandServiceListActivity;
import com.zenronix.kkt.activity.business.BusinessActivity;
import com.zenronix.kkt.activity.discount.DiscountActivity;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.activity.my.UserCenterActivity;
import com.zenronix.kkt.activity.tv.WatchTVActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.widget.ConfirmDialog;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, UpdateListener {

	/**
	 * Radio button view id read from the extras key "id"; 0 means none was given.
	 */
	private int id;
	private TabHost tabhost;
	private RadioGroup radioGroup;
	
	/**
	 * 初始化Tab
	 */
	private void initTab() {
		this.tabhost = getTabHost();
		// setup must run before addTab; the tags ONE to FIVE are the ones setCurrentTab looks up.
		this.tabhost.setup();

		// 宽带业务标签
		this.tabhost.addTab(this.tabhost
				.newTabSpec("ONE")
				.setIndicator("ONE")
				.setContent(
						new Intent(this, BroadbandServiceListActivity.class)));
		// 电视标签
		this.tabhost.addTab(this.tabhost.newTabSpec("TWO").setIndicator("TWO")
				.setContent(new Intent(this, WatchTVActivity.class)));
		// 优惠标签
		this.tabhost.addTab(this.tabhost.newTabSpec("THREE").setIndicator("THREE")
				.setContent(new Intent(this, DiscountActivity.class)));
		// 业务标签
		this.tabhost.addTab(this.tabhost.newTabSpec("FOUR").setIndicator("FOUR")
				.setContent(new Intent(this, BusinessActivity.class)));
		// 个人中心标签
		this.tabhost.addTab(this.tabhost.newTabSpec("FIVE").setIndicator("FIVE")
				.setContent(new Intent(this, UserCenterActivity.class)));
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		//底部菜单
		radioGroup = (RadioGroup) findViewById(R.id.footMenu);  
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 发现可用更新
	 * @param vo 版本对象
	 */
	public void findNewVersion(final VersionVo vo) {
		//版本更新描述
		View llDialog = View.inflate(this, R.layout.custom_alert_layout, null);
		TextView version = (TextView) llDialog.findViewById(R.id.semver);
		TextView appName = (TextView) llDialog.findViewById(R.id.app_name);
		TextView description = (TextView) llDialog.findViewById(R.id.description);
		// Appending an empty string turns the numeric version code into text.
		version.setText(vo.getVersionCode()+ "");
		description.setText(vo.getDescription());
		appName.setVisibility(View.GONE);
		// The dialog is skipped when the activity is already finishing, so it is never attached to
		// a window that is going away.
		if (!this.isFinishing()) {
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.update_notice), llDialog, getString(R.string.pos_upload), getString(R.string.nav_upload));
			//强制升级则不能关闭
			if (vo.isForcibly()) {
				// For a forced update the dialog cannot be cancelled with the Back key.
				dialog.setCancelable(false);
			}
			//强制升级时退出全部界面
			dialog.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (vo.isForcibly()) {
						// For a forced update, choosing this button asks ActivityStack to finish
						// all registered activities.
						ActivityStack.finishAllActivities();
					}
					dialog.dismiss();
				}
			});
			dialog.setNegativeListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//升级服务
					Intent intent = new Intent(MainTabActivity.this, ClientUpdateService.class);
					intent.putExtra("url", vo.getDownload_url());
					// The whole VersionVo goes in as an extra, which needs it to be Serializable
					// or Parcelable for putExtra to accept it.
					intent.putExtra("update_info", vo);
					intent.putExtra("visibility", true);
					startService(intent);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		setCurrentTab(checkedId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
        //退出时进行统一处理
        ActivityStack.addActivity(this);
		initTab();
		initView();
		//处理不同菜单点击跳转
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
			// getInt returns 0 for a missing key, so 0 means no choice was made. Any other value
			// must be a RadioButton id in main_tab, and checking it fires onCheckedChanged, which
			// switches the tab.
			if (id != 0) {
				((RadioButton) findViewById(id)).setChecked(true);
			}
		}
        //初始化版本更新监听器
        setupClientUpdateListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as BaseActivity, so both kinds of screen report under one page.
		AnalyticsAgent.onPageEnd("SplashScreen");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onPreUpdate() {
	}
	
	/**
	 * 收到新版本更新时处理
	 */
	@Override
	public void onReceivedUpdate(VersionVo versionVo, final int state) {
		// The dialog appears only for a non-null version with state 1, and only while
		// HomeActivity's static flag says it has not already shown one.
		if (versionVo != null && state == 1 && !HomeActivity.mHasShowUpdateDialog) {
			findNewVersion(versionVo);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("SplashScreen");
		AnalyticsAgent.onResume(this);
		// 300000 ms, five minutes, as in BaseActivity.
		AnalyticsAgent.setSessionContinueMillis(5*60*1000L);
	}

	/**
	 * 根据选中的RadioButton动态切换Tab
	 * 
	 * @param menuId
	 */
	public void setCurrentTab(int menuId) {
		// An id not listed here leaves the current tab unchanged.
		switch (menuId) {
		case R.id.rbtnBussiness:
			this.tabhost.setCurrentTabByTag("FOUR");
			break;
		case R.id.rbtnBroadBand:
			this.tabhost.setCurrentTabByTag("ONE");
			break;
		case R.id.rbtnUserCenter:
			this.tabhost.setCurrentTabByTag("FIVE");
			break;
		case R.id.rbtnTV:
			this.tabhost.setCurrentTabByTag("TWO");
			break;
		case R.id.rbtnDiscount:
			this.tabhost.setCurrentTabByTag("THREE");
			break;
		default:
			break;
		}
	}

	/*
	 * 设置版本更新监听器
	 */
	public void setupClientUpdateListener() {
		// This activity is handed in as the update listener, so the result comes back through
		// onReceivedUpdate.
		ClientUpdateSetting.getInstance(this).requireUpdate(getApplicationContext(), this, this);
    }
}
