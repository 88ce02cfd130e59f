/*
 * Shows the two television packages as swipeable pages, keeps a radio group in step with the
 * pager, and turns a package button into an order. The pages are built in initData in a fixed
 * order, index 0 for the zhibo layout and 1 for the shangxiang layout. The radio ids, the
 * page-change handler and the order-now button all rely on that order. A package button or the
 * order-now button ends in onClick, which fills a SaleProductVo and hands it to
 * BroadbandITVOrderActivity through submitOrder.
 */
package com.zenronix.kkt.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ViewPagerAdapter;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.model.SaleProductVo;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 电信电视列表
 * 
 */
public class ITVListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	@ViewInject(id=R.id.tvTopTitle)
	TextView tvTopTitle;
	
	@ViewInject(click="btnClick",id=R.id.btnTopBack)
	ImageButton btnTopBack;
	
	@ViewInject(id=R.id.itv_viewpager)
	ViewPager itvViewpager;
	
	@ViewInject(click="btnClick",id=R.id.order_now_btn)
	Button orderNowBtn;
	
	@ViewInject(id=R.id.tv_radio_group)
	RadioGroup tvRadioGroup;

	private ViewPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itv_list_activity);
		// Registered here and removed in onDestroy, so the shared ActivityStack holds this screen
		// only while it exists.
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.broadband_ITV);
		btnTopBack.setVisibility(View.VISIBLE);
		tvRadioGroup.setOnCheckedChangeListener(this);
		itvViewpager.setOnPageChangeListener(this);
		
	}
	
	
	@Override
	protected void initData() {
		super.initData();
		
		LayoutInflater inflater = LayoutInflater.from(this); 
		// List order is page order: view1 becomes page 0 and view2 page 1, matching the tv1/tv2
		// radio ids and the index test in btnClick.
		ArrayList<View> views = new ArrayList<View>();
		View view1 =inflater.inflate(R.layout.broadband_itv_zhibo, null);
		View view2 =inflater.inflate(R.layout.broadband_itv_shangxiang, null);
		views.add(view1);
		views.add(view2);
		Button btnZhibo = (Button) view1.findViewById(R.id.btnZhibo);
		Button btnShangxiang = (Button) view2.findViewById(R.id.btnShangxiang);
		// Both package buttons share this activity's onClick, which tells them apart by view id.
		btnZhibo.setOnClickListener(this);
		btnShangxiang.setOnClickListener(this);
		
		
		
		adapter = new ViewPagerAdapter(views);
		itvViewpager.setAdapter(adapter);
		
	}


	public void btnClick(View view){
		switch(view.getId()){
		case R.id.btnTopBack:
			finish();
			break;
		case R.id.order_now_btn:
			// Orders the product of the page shown, as that page's own button does.
			onClick(itvViewpager.findViewById(itvViewpager.getCurrentItem() == 0 ? R.id.btnZhibo : R.id.btnShangxiang));
			break;
		
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		
		((RadioButton)tvRadioGroup.getChildAt(position)).setChecked(true);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than tv1 and tv2 leave the pager where it is.
		if(checkedId==R.id.tv1){
			itvViewpager.setCurrentItem(0);
		}else if(checkedId==R.id.tv2){
			itvViewpager.setCurrentItem(1);
		}
		
	}

	@Override
	public void onClick(View v) {
		SaleProductVo sale = new SaleProductVo();
		// The postal fields start as empty strings rather than null.
		sale.postalInfo="";
		sale.postalUnit="";
		// A view whose id matches neither button builds the object but submits nothing.
		switch(v.getId()){
		case R.id.btnZhibo:
			sale.brandName = "\u7535\u4fe1\u7535\u89c6-\u76f4\u64ad\u7248";
			sale.brandId = "43762";
			submitOrder(sale);
			break;
		case R.id.btnShangxiang:
			sale.brandName = "\u7535\u4fe1\u7535\u89c6-\u5c0a\u4eab\u7248";
			sale.brandId = "43763";
			submitOrder(sale);
			break;
			
		}
	}
	
	private void submitOrder(SaleProductVo saleProductVo) {
		Intent itvIntet = new Intent(this, BroadbandITVOrderActivity.class);
		itvIntet.putExtra("saleProductVo", saleProductVo);
		// An empty CityVo is sent along with the product, and srcActivity names this screen as the
		// caller.
		itvIntet.putExtra("cityVo", new CityVo());
		itvIntet.putExtra("srcActivity", "ITVListActivity");
		startActivity(itvIntet);
	}

}
