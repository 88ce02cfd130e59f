/*
 * Shows one order that the launching intent carries as a Serializable extra under "order", which
 * OrderListActivity puts there when a row is tapped. initData fills in the order id, creation
 * time, brand name and price. The contact block (name, ID card, address and phone) is made visible
 * and filled only when orderType is "0". onCreate adds the activity to ActivityStack and onDestroy
 * removes it.
 */
package com.zenronix.kkt.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.OrderVo;

import net.tsz.afinal.annotation.view.ViewInject;

// 我的订单详情
public class OrderDetailActivity extends BaseActivity {

	@ViewInject(id=R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id=R.id.tv_order_id)
	TextView tvOrderId;
	@ViewInject(id=R.id.tv_order_time)
	TextView tvOrderTime;
	@ViewInject(id=R.id.tv_detail_type)
	TextView tvDetailType;
	@ViewInject(id=R.id.tv_detail_price)
	TextView tvDetailPrice;
	@ViewInject(id=R.id.orderDetailLayout)
	LinearLayout orderDetailLayout;
	@ViewInject(id=R.id.hostNameText)
	TextView hostNameText;
	@ViewInject(id=R.id.idCardText)
	TextView idCardText;
	@ViewInject(id=R.id.addressText)
	TextView addressText;
	@ViewInject(id=R.id.tv_order_phone)
	TextView tvOrderPhone;
	@ViewInject(id=R.id.btn_top_back,click="goBack")
	ImageButton btnTopBack;
	@ViewInject(id = R.id.tv_price)
	TextView tvPrice;
	private OrderVo order;

	public void goBack(View view) {
    	finish();
	}

    @Override
    protected void initData() {
    	super.initData();
		// The key "order" must match the one OrderListActivity.onItemClick puts into the bundle.
		order = (OrderVo) getIntent().getExtras().get("order");
		if(order!=null){
			tvOrderId.setText(order.reservationNbr);
			String orderTime;
			// A missing createTime leaves the time field empty.
			if(order.createTime != null)
				orderTime = order.createTime.toMinuteString();
			else
				orderTime = "";
			tvOrderTime.setText(orderTime);
			tvDetailType.setText(order.brandName);
			tvDetailPrice.setText("￥" + order.brandPrice);
			// With the constant first, a null orderType is simply not "0", so the block keeps the
			// visibility set in the layout.
			if("0".equals(order.orderType))
			{
				orderDetailLayout.setVisibility(View.VISIBLE);
				hostNameText.setText(order.userName);
				idCardText.setText(order.userIdcard);
				addressText.setText(order.userAddress);
				tvOrderPhone.setText(order.userPhoneNum);
			}
		}
    }
    
	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.title_order_detail);
		
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	ActivityStack.removeActivity(this);
    }
    
}
