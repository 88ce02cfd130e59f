/*
 * Shows a splash screen, then sends first launches to the guide and later launches through
 * auto-login toward HomeActivity. onCreate starts the start-image request, and init then schedules
 * delayed handler messages that pick the path. On a later launch, the logo shows at 2.5 s if the
 * image path has arrived, and home follows at 5 s. A first launch hides the image, clears the
 * first-open flag, sends install tracking and opens the guide at 3 s. Active tracking is sent on
 * every launch, and onDestroy drops any message still pending.
 */
package com.zenronix.kkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.home.HomeActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.AutoLoginHelper;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.LoginInfoStore;
import com.zenronix.kkt.model.LogoSplashvVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.LoadingDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SplashActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message codes for mHandler; init sends each at most once per launch.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final int GO_LOGO = 1002;

	// 延迟5秒
	private static final long SPLASH_DELAY_MILLIS = 5000;
	/**
	 * GO_LOGO fires at 2500 ms, so the image shows 2500 ms before GO_HOME at 5000 ms.
	 */
	private static final long SPLASH_DELAY_MILLIS_TWO = 2500;
	/**
	 * Delay before the guide on a first launch.
	 */
	private static final long SPLASH_DELAY_MILLIS_THREE = 3000;

	private boolean isFirstIn = false;

	private LoadingDialog customLoading;
	AutoLoginHelper autoLoginTool;
	@ViewInject(id = R.id.imageSplash )
	ImageView imageSplash;
	/**
	 * Filled in asynchronously by logoSplash; stays null if the request fails, returns no
	 * START_IMAGE or has not answered by 2.5 s, and then no image is shown.
	 */
	String logoimage;
	/**
	 * Never changed here, so every message is handled; when false, messages are dropped without
	 * calling super.
	 */
	boolean isClick = true;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isClick){
				switch (msg.what) {
					case GO_HOME:
						autoLoginTool = new AutoLoginHelper(activity,
								HomeActivity.class);
						autoLoginTool.autoLogin();
						break;
					case GO_GUIDE:
						goGuide();
						break;
					case GO_LOGO:
						// Null when the start-image response has not arrived or carried no image.
						if(logoimage != null){
							Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_splash);
							ImageLoader.getInstance().displayImage(logoimage,imageSplash);
							imageSplash.startAnimation(animation);
						}
						break;
				}
				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Paired with removeActivity in onDestroy; keep both when changing the lifecycle.
		ActivityStack.addActivity(this);
		// Called before init so the image request is already in flight when GO_LOGO is scheduled.
		logoSplash();
		init();
	}

	private void init() {
		// Read before setFirstOpen(false) below; reversing the order would always take the home
		// path.
		isFirstIn = LoginInfoStore.isFirstOpen(activity);
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
			mHandler.sendEmptyMessageDelayed(GO_LOGO, SPLASH_DELAY_MILLIS_TWO);
		} else {
			// No GO_LOGO is scheduled on this path, so the image view is hidden for good.
			imageSplash.setVisibility(View.GONE);
			// Cleared at once, so the guide shows only once even if the activity closes before
			// GO_GUIDE fires.
			LoginInfoStore.setFirstOpen(activity, false);
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS_THREE);
			requestInstallTrack();
		}
		requestActiveTrack();
	}

	/**
	 * Finishing after the fade transition keeps the splash off the back stack, so leaving the
	 * guide does not return here.
	 */
	final void goGuide() {
		startActivity(new Intent(SplashActivity.this,GuideActivity.class));
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	private void logoSplash(){
		Map<String,Object> params = new LinkedHashMap<String,Object>();
		params.put("PAGE","1");
		ApiClient.send("KKT_START_IMAGE", params, new SimpleResponseHandler<LogoSplashvVo>(activity,LogoSplashvVo.class,false) {
			@Override
			public void onFailure(int statusCode, String content) {

			}

			@Override
			public void onSuccess(LogoSplashvVo vo) {
				// START_IMAGE may be absent; logoimage then stays null and GO_LOGO shows nothing.
				if(vo.START_IMAGE != null){
					logoimage = vo.START_IMAGE.imgPath;
				}
			}

		});
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending GO_HOME, GO_GUIDE and GO_LOGO so none fires after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		ActivityStack.removeActivity(this);
	}

	/**
	 * Sent only when both IMSI and device id are non-empty; both reply handlers do nothing.
	 */
	private void requestActiveTrack() {
		String imsi = CommonUtils.getSubscriberId2(activity);
		if (!TextUtils.isEmpty(imsi)) {
			String hardNum = CommonUtils.getDeviceId2(activity);
			if (!TextUtils.isEmpty(hardNum)) {
				Map<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("IMSI", imsi);
				params.put("HARD_NUM", hardNum);

				ApiClient.send("KKT_ACTIVE_TRACK_INSERT", params,
						new SimpleResponseHandler() {
							@Override
							public void onFailure(int statusCode, String content) {
							}

							@Override
							public void onSuccess(Object data) {

							}
						});
			}
		}
	}

	/**
	 * Called only on a first launch. It sends nothing unless device id, channel meta-data and IMSI
	 * are all non-empty, and the reply is ignored.
	 */
	private void requestInstallTrack() {
		String hardNum = CommonUtils.getDeviceId2(activity);
		if (!TextUtils.isEmpty(hardNum)) {
			String chan = CommonUtils.getMetaData(activity, activity.getString(R.string.umeng_channel_key));
			if (!TextUtils.isEmpty(chan)) {
				String imsi = CommonUtils.getSubscriberId2(activity);
				if (!TextUtils.isEmpty(imsi)) {
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("IMSI", imsi);
					params.put("HARD_NUM", hardNum);
					params.put("CHAN", chan);

					ApiClient.send("OUT_REPORT_INFO", params,
							new SimpleResponseHandler() {
								@Override
								public void onFailure(int statusCode, String content) {
								}

								@Override
								public void onSuccess(Object data) {

								}
							});
				}
			}
		}
	}
}
