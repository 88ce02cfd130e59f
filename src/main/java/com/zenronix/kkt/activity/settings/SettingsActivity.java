/*
 * Settings screen that links to the about and feedback pages, checks for a client update and logs
 * out. update hands this activity to ClientUpdateSetting as the listener. The result arrives in
 * onReceivedUpdate, which either opens an update dialog through findNewVersion or shows a
 * no-update toast. For a forcible update the dialog cannot be cancelled, and its positive action
 * finishes every activity in ActivityStack. logout clears session data and returns RESULT_OK to
 * the caller.
 */
package com.zenronix.kkt.activity.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.clientupdate.ClientUpdateSetting;
import com.beltetix.clientupdate.UpdateServiceClient;
import com.beltetix.clientupdate.listener.UpdateListener;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.clientupdate.service.ClientUpdateService;
import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.widget.ConfirmDialog;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements UpdateListener {

	@ViewInject(id = R.id.top_tv_title)
	TextView tvTopTitle;

	@ViewInject(id = R.id.top_btn_back, click = "goBack")
	ImageButton btnTopBack;

    @ViewInject(id = R.id.ll_update, click = "update")
    LinearLayout llUpdate;
	
	@ViewInject(id = R.id.ll_about, click = "about")
	LinearLayout llAbout;
	
	@ViewInject(id = R.id.ll_feedback, click="feedback")
	LinearLayout llFeedback;

	@ViewInject(id = R.id.btn_logout, click="logout")
	Button btnLogout;

	/**
	 * Set to this in onCreate. update passes its application context to the update check.
	 */
	private Context mContext;
	
	public void about(View view){
		startActivity(new Intent(activity,AboutActivity.class));
	}
	
	public void feedback(View view){
		startActivity(new Intent(activity,FeedbackActivity.class));
	}
	
	public void goBack(View view) {
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.activity_settings_title);
		btnTopBack.setVisibility(View.VISIBLE);
		// Logout is offered only when a user is logged in at the time the view is set up.
		if (KKTApplication.getInstance().isLoggedIn())
			btnLogout.setVisibility(View.VISIBLE);
		else
			btnLogout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_settings);
		ActivityStack.addActivity(this);
	}
	
	/**
	 * This activity serves as both the context and the UpdateListener, so the results come back to
	 * onPreUpdate and onReceivedUpdate here.
	 */
	public void update(View view) {
		//开始检查版本更新
		ClientUpdateSetting.getInstance(this).requireUpdate(mContext.getApplicationContext(),this,this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

    @Override
    public void onPreUpdate() {

	}

	@Override
    public void onReceivedUpdate(final VersionVo vo, int status) {

		// STATUS_OK with a version means an update exists, and STATUS_NO_UPDATE means none. Other
		// codes show nothing.
		if (vo != null && status == UpdateServiceClient.STATUS_OK) {
			findNewVersion(vo);
		}else if(status == UpdateServiceClient.STATUS_NO_UPDATE){
			ToastUtil.showShort(this,
					R.string.activity_settings_update_no_newversion_text);
		}
	}

	public void findNewVersion(final VersionVo vo) {
		// 弹出确认框
		View view = View.inflate(this, R.layout.dialog_update, null);
		TextView tvVersionCode = (TextView) view.findViewById(R.id.version_code);
		TextView tvVersionName = (TextView) view.findViewById(R.id.version_name);
		TextView tvDescription = (TextView) view.findViewById(R.id.version_description);
		// The dialog shows the numeric version code and the description. The version name view is
		// hidden.
		tvVersionCode.setText(vo.getVersionCode() + "");
		tvDescription.setText(vo.getDescription());
		tvVersionName.setVisibility(View.GONE);

		// Stops here when the activity is finishing, so no dialog is shown over a closing screen.
		if(isFinishing()) return;

		ConfirmDialog updateDialog = new ConfirmDialog(
				this,
				getString(R.string.activity_settings_update_new_version_tip),
				view,
				getString(R.string.activity_settings_update_new_version_later),
				getString(R.string.activity_settings_update_new_version_now));

		if(vo.isForcibly()){
			// A forcible update cannot be dismissed with back or an outside tap, so only the
			// dialog's buttons close it.
			updateDialog.setCancelable(false);
		}
		updateDialog.setPositiveListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For a forcible update this button closes every activity in ActivityStack.
				// Otherwise it only dismisses the dialog.
				if (vo.isForcibly()) {
					ActivityStack.finishAllActivities();
				}
                dialog.dismiss();
			}
		});

		updateDialog.setNegativeListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                // Starts ClientUpdateService with the download URL, the full version info and the
                // visibility flag set to true, then dismisses the dialog while the app keeps
                // running.
                Intent intent = new Intent(activity, ClientUpdateService.class);
                intent.putExtra("url", vo.getDownload_url());
                intent.putExtra("update_info", vo);
                intent.putExtra("visibility", true);
                activity.startService(intent);
                dialog.dismiss();
			}
		});
		updateDialog.show();
	}

	public void logout(View view){
		KKTApplication.getInstance().clearSessionData();
		// RESULT_OK tells the screen that started settings that the session was cleared.
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
