/*
 * Pages through orders in an XListView, with two tabs that choose the server method through
 * threeBefore: 0 uses KKT_ORDER_LIST and 1 uses KKT_THREEBEFORE_ORDER_LIST. onRefresh resets page
 * to 0 and clears the adapter, while onLoadMore moves to the next page. Both then call
 * requestOrderList, whose callback reads the refresh flag to decide whether to replace or append
 * the items. Every request sends the device id, and a logged-in user's request also sends the
 * mobile number and login proof. Tapping a row opens OrderDetailActivity for that order.
 */
package com.zenronix.kkt.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.MainTabActivity;
import com.zenronix.kkt.adapter.OrderAdapter;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.OrderList;
import com.zenronix.kkt.model.OrderVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.xlist.XListView;
import com.zenronix.kkt.widget.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

// 我的订单界面
public class OrderListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListViewListener{

	@ViewInject(id=R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id=R.id.ll_no_order)
	LinearLayout llNoOrder;
	@ViewInject(id=R.id.lv_order)
	XListView lvOrder;
	@ViewInject(id=R.id.btn_top_back,click="goBack")
	ImageButton btnTopBack;
	@ViewInject(id=R.id.order_three_bottom)
	TextView orderThreeBottom;
	@ViewInject(id=R.id.order_three_top)
	TextView orderThreeTop;
	@ViewInject(id=R.id.tv_order_num)
	TextView tvOrderNum;
	@ViewInject(id=R.id.quick_business_btn,click="btnClick")
	Button quickBusinessBtn;
	@ViewInject(id=R.id.tv_select_broadband,click="selectBroadband") TextView tvSelectBroadBand;
	/**
	 * Only 0 and 1 are ever assigned, both in onClick. The value picks the method name in
	 * requestOrderList.
	 */
	private int threeBefore = 0;
	OrderAdapter adapter;
	/**
	 * Zero-based page index. onRefresh (also on a tab change) sets it to 0, onLoadMore raises it by
	 * one and a failed load-more lowers it again.
	 */
	private volatile int page = 0;
	int pageSize = 10;
	/**
	 * True for a request for page 0. The response callback reads it to choose between replacing
	 * the list and appending to it.
	 */
	volatile boolean refresh = true;

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.quick_business_btn:
			Intent intent = new Intent(activity,MainTabActivity.class);
			// The "id" extra carries the broadband radio button id. FLAG_ACTIVITY_CLEAR_TOP
			// returns to an existing MainTabActivity in the task by closing the activities above
			// it.
			intent.putExtra("id", R.id.rbtnBroadBand);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void goBack(View view) {
    	finish();
	}
	
	@Override
	protected void initData() {
		super.initData();
		onRefresh();
	}

	private void requestOrderList(){
		String methodName = null;
		if(threeBefore==0){
			methodName = "KKT_ORDER_LIST";
		}else if(threeBefore==1){
			methodName = "KKT_THREEBEFORE_ORDER_LIST";
		}
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// A logged-out request sends only the device id and the paging values.
		if(!KKTApplication.getInstance().isLoggedIn()){
			
			params.put("HARD_NUM", CommonUtils.getDeviceId2(this));
			params.put("PAGE", page);
			// PAGE is sent as an int and LIMIT as a string.
			params.put("LIMIT", pageSize+"");
		}else{
			
			params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
			params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
			params.put("HARD_NUM", CommonUtils.getDeviceId2(this));
			params.put("PAGE", page);
			params.put("LIMIT", pageSize+"");
		}

		ApiClient.send(methodName, params, new SimpleResponseHandler<OrderList>(activity,OrderList.class) {
			
			@Override
			public void onSuccess(OrderList respData) {
				// A response without ORDER_LIST counts as an empty page.
				List<OrderVo> orderList = respData.ORDER_LIST != null ? respData.ORDER_LIST : new ArrayList<OrderVo>();
				
				if(refresh){
					
					// An empty first page shows the no-order view and returns early, leaving the
					// load-more setting as it was.
					if(orderList == null || orderList.size() <= 0){
						llNoOrder.setVisibility(View.VISIBLE);
						lvOrder.setVisibility(View.GONE);
						
						return ;
					}else{
						
						llNoOrder.setVisibility(View.GONE);
						lvOrder.setVisibility(View.VISIBLE);
						
						// The count shows the size of the first page only. For example, it shows
						// 10 even if more pages follow, and a load-more does not change it.
						tvOrderNum.setText(orderList.size()+"");
						adapter.setItems(orderList);
					}
					
				}else{
					
					adapter.addItems(orderList);
					adapter.notifyDataSetChanged();
				}
				// With pageSize 10, a page of 10 keeps load-more enabled, while a page of 7 marks
				// the last page and disables it.
				boolean enableLoadmore = orderList.size() >= pageSize;
				lvOrder.setPullLoadEnable(enableLoadmore);
			}
			
			@Override
			public void onFailure(int errCode, String errInfo) {
				ToastUtil.showShort(activity, errInfo);
				// A failed load-more is asked again for the same page.
				if(!refresh){
					page--;
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				lvOrder.setRefreshTime(CommonUtils.formatTime(System.currentTimeMillis()));
			}
		});
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		tvTopTitle.setText(R.string.title_my_order);
		
		btnTopBack.setVisibility(View.VISIBLE);
		
		orderThreeBottom.setOnClickListener(this);
		orderThreeTop.setOnClickListener(this);
		
		lvOrder.setXListViewListener(this);
		lvOrder.setOnItemClickListener(this);
		
		adapter = new OrderAdapter(activity);
		lvOrder.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		case R.id.order_three_bottom:
			// Tapping the tab that is already selected does nothing. Switching tabs swaps the
			// colours, resets the count to "0" and reloads from page 0.
			if(threeBefore==1){
				orderThreeBottom.setTextColor(getResources().getColor(R.color.lightOrange));
				orderThreeTop.setTextColor(getResources().getColor(R.color.grey));
				threeBefore = 0;
				tvOrderNum.setText("0");
				onRefresh();
			}
			break;
		case R.id.order_three_top:
			if(threeBefore==0){
				orderThreeBottom.setTextColor(getResources().getColor(R.color.grey));
				orderThreeTop.setTextColor(getResources().getColor(R.color.lightOrange));
				threeBefore = 1;
				tvOrderNum.setText("0");
				onRefresh();
			}
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	ActivityStack.removeActivity(this);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// 列表带有头部视图,位置需减一
		OrderVo order = (OrderVo) adapter.getItem(position - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		Intent intent = new Intent(activity,OrderDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	
	@Override
	public void onLoadMore() {
		// The page number is raised before the request, and onFailure lowers it back so the next
		// pull asks for the same page.
		page++;
		refresh = false;
		requestOrderList();
	}

	@Override
	public void onRefresh() {
		page = 0;
		refresh = true;
		
		// Clears the adapter's own list in place, so the old tab's orders disappear while the new
		// request is in flight.
		if(adapter.getItems() != null && adapter.getItems().size()>0){
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
		}
		requestOrderList();
	}
}
