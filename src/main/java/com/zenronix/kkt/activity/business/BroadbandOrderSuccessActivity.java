/*
 * Shows the reservation number of a completed order and routes the user back to the list screen
 * that started the flow. onCreate reads the order and the source screen name from the intent. The
 * close button and the back key both call goToBroadbandList, and the share button picks its title
 * by the same source name.
 */
package com.zenronix.kkt.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.model.OrderVo;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 办理成功页面
 *
 */
public class BroadbandOrderSuccessActivity extends BaseActivity{
	@ViewInject(id=R.id.top_title)
	TextView tvTopTitle;
	@ViewInject(id=R.id.top_right_textbtn,click="btnClick")
	Button btnTopRightTextOption;
	@ViewInject(id=R.id.broadband_success_number)
	TextView reservationNbrText;
	@ViewInject(id=R.id.share_business_btn,click="btnClick")
	Button shareBtn;
	
	private OrderVo orderVo;
	private String srcActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.addActivity(this);
		// Expects the intent to carry extras; orderVo must be present before initData reads
		// reservationNbr.
		orderVo = (OrderVo) getIntent().getExtras().get("orderVo");
		srcActivity = getIntent().getExtras().getString("srcActivity");
		setContentView(R.layout.activity_broadband_order_success);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		reservationNbrText.setText("预约单号："+orderVo.reservationNbr);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.success_order);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText("关闭");
		btnTopRightTextOption.setVisibility(View.VISIBLE);
	}
	
	public void btnClick(View v){
		switch(v.getId()){
			case R.id.top_right_textbtn:
				goToBroadbandList();
				break;
			case R.id.share_business_btn:
				if("BroadbandListActivity".equals(srcActivity)){
					ShareHelper.showShare(this,getString(R.string.share_broadband_titile),getString(R.string.share_style));
				}
				else if("ITVListActivity".equals(srcActivity)){
					ShareHelper.showShare(this,getString(R.string.share_itv_titile),getString(R.string.share_style));
				}
				
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK==keyCode){
			goToBroadbandList();
		}
		// Returns false for every key, so the event is left unconsumed even after the back key has
		// started navigation.
		return false;
	}
	private void goToBroadbandList(){
		Intent intent = null;
		if("BroadbandListActivity".equals(srcActivity)){
			intent = new Intent(this, BroadbandListActivity.class);
		}
		else if("ITVListActivity".equals(srcActivity)){
			intent = new Intent(this, ITVListActivity.class);
		}
		// With CLEAR_TOP, if the list activity is already in the task, the activities above it,
		// including the order page and this one, are finished and that instance is brought
		// forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
}
