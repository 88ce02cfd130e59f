/*
 * Shows the details of one card package passed in as the "speedCardPackageVo" extra. onCreate
 * stores the extra before setting the layout, and initView sets the title and shows the back
 * button. initData copies the package texts into their views and calls initSpeedCardProcess, which
 * adds one row per process step to the container. The back button finishes the activity, and
 * ActivityStack tracks the instance between onCreate and onDestroy.
 */
package com.zenronix.kkt.activity.speedcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.SpeedCardPackageVo;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardPackageDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.text_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.text_package_name)
	TextView packageNameText;
	@ViewInject(id = R.id.textPromotion)
	TextView promotionDescText;
	@ViewInject(id = R.id.textPackage)
	TextView packageDescText;
	@ViewInject(id = R.id.textTip)
	TextView packageTipText;
	@ViewInject(id = R.id.layout_container)
	LinearLayout containerLayout;

	@ViewInject(id = R.id.btn_top_back, click = "btnClick")
	ImageButton btnTopBack;

	private SpeedCardPackageVo speedCardPackageVo;

	/**
	 * Clears the container first, so a repeat call rebuilds the step list rather than appending
	 * duplicate rows. With a null or empty procList the container is left empty.
	 */
	private void initSpeedCardProcess() {
		mInflater = LayoutInflater.from(this);
		containerLayout.removeAllViews();
		
		if(speedCardPackageVo.procList != null && speedCardPackageVo.procList.size() > 0){
			for (int i = 0; i < speedCardPackageVo.procList.size(); i++) {
				View layout = mInflater.inflate(R.layout.item_layout_speedcard_package_detail, null);
				TextView indexText = (TextView) layout.findViewById(R.id.text_index);
				TextView titleText = (TextView) layout.findViewById(R.id.text_proc_title);
				TextView detailText = (TextView) layout.findViewById(R.id.text_detail);
				// 序号补足两位
				if(i<9){
					indexText.setText("0"+(i+1));
				}else{
					indexText.setText(String.valueOf(i+1));
				}
				titleText.setText(speedCardPackageVo.procList.get(i).title);
				detailText.setText(speedCardPackageVo.procList.get(i).detail);
				// Rows are added in procList order, so the list index sets both the position and
				// the number shown.
				containerLayout.addView(layout);
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.speed_card_detail);
		btnTopBack.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initData() {
		super.initData();
		// Every field here comes from the extra stored in onCreate.
		packageNameText.setText(speedCardPackageVo.packageName);
		promotionDescText.setText(speedCardPackageVo.promotionDesc);
		packageDescText.setText(speedCardPackageVo.packageDesc);
		packageTipText.setText(speedCardPackageVo.packageTip);
		initSpeedCardProcess();
	}

	public void btnClick(View v) {
		if (CommonUtils.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.btn_top_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read before setContentView. initData dereferences this field, so the extra must be
		// present and stored before initData runs.
		speedCardPackageVo = (SpeedCardPackageVo) intent.getExtras().get("speedCardPackageVo");
		setContentView(R.layout.activity_speedcard_package_detail);
		ActivityStack.addActivity(this);
	}

	/**
	 * Assigned in initSpeedCardProcess and used only there to inflate the step rows.
	 */
	private LayoutInflater mInflater;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

}
