/*
 * Base screen for the app's activities. It hides the window title and keeps a self reference in
 * activity. Each time a layout id is set it runs the initView hook and then the initData hook, so
 * subclasses fill those hooks instead of wiring views in onCreate. It reports page start and end
 * to the analytics agent on resume and pause, and can switch off key handling through
 * isKeyBackValidate. It can show or hide a loading_pb view when the current layout has one, and it
 * launches an external screen by intent action with request code 100.
 */
package com.zenronix.kkt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.analytics.agent.AnalyticsAgent;
import com.zenronix.kkt.R;

import net.tsz.afinal.FinalActivity;

public class BaseActivity extends FinalActivity {

	public Activity activity;

	/**
	 * When false, onKeyDown returns false for every key, not only Back, and skips super.onKeyDown,
	 * so the default key handling, such as finishing on Back, does not run.
	 */
	protected boolean isKeyBackValidate = true;
	
	protected void initData() {
		
	}
	
	protected void initView() {
		
	}

	public boolean isKeyBackValidate() {
		return isKeyBackValidate;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == 100 && data != null) {
			final String code = data.getExtras().getString("GeoAddrId");
			final String addrname = data.getExtras().getString("GeoAddrName");
			final String kdType = data.getExtras().getString("FttxType");
			final String kdKld = data.getExtras().getString("Bandwidth");
			final String kdYs = data.getExtras().getString("EnableIns");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any content is set, and subclasses call
		// super.onCreate before their own setContentView, so this order holds.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!this.isKeyBackValidate) {
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("SplashScreen");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("SplashScreen");
		AnalyticsAgent.onResume(this);
		// 5*60*1000 gives 300000 ms, five minutes, as the session continuation time.
		AnalyticsAgent.setSessionContinueMillis(5*60*1000L);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The hooks run after the layout is inflated, so findViewById works inside them; initView
		// always runs before initData.
		initView();
		initData();
	}

	public void setKeyBackValidate(boolean keyBackValidate) {
		this.isKeyBackValidate = keyBackValidate;
	}

	public void startLoading() {
		View pb = findViewById(R.id.loading_pb);
		// The view only changes when its state differs, and a layout without loading_pb makes this
		// a no-op; stopLoading below mirrors this.
		if ((pb != null) && (pb.getVisibility() == View.GONE)) {
			pb.setVisibility(View.VISIBLE);
		}
	}

	protected void startResApp() {
		Intent intent = new Intent();

		intent.setAction("com.cl.sctelemap.ResMap");
		intent.putExtra("CallFrom", "KKT");

		intent.putExtra("AreaCode", "CD");
		// Request code 100 is the one onActivityResult checks before reading the address and
		// bandwidth extras from the returned data.
		startActivityForResult(intent, 100);
	}

	public void stopLoading() {
		View pb = findViewById(R.id.loading_pb);
		if ((pb != null) && (pb.getVisibility() == View.VISIBLE)) {
			pb.setVisibility(View.GONE);
		}
	}
}
