/*
 * Shows the logged-in user's current-month phone and broadband balances as tappable rows, and a
 * swipeable chart of past monthly totals with dot indicators. initData issues a KKT_ACC_LIST
 * request with selectTime; its result lands in accListVo and is drawn by setMonthBillsView.
 * setTopRightTextOption fixes serverTime, selectTime and historyBillTime from the first response,
 * and picking another month in the date dialog sends either the history or the current-month
 * request again. The chart pages come from accSixMonthsList, with one page, one dot and one list
 * index per entry, so views, dots and the list stay aligned by position.
 */
package com.zenronix.kkt.activity.bill;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.WapActivity;
import com.zenronix.kkt.activity.my.BroadbandAccountAddActivity;
import com.zenronix.kkt.adapter3.ViewPagerAdapter;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.AccListVo;
import com.zenronix.kkt.model.AccMonthItemVo;
import com.zenronix.kkt.model.AccSixMonthsList;
import com.zenronix.kkt.model.AccSixMonthsVo;
import com.zenronix.kkt.model.AccVo;
import com.zenronix.kkt.model.AdslVo;
import com.zenronix.kkt.model.PhoneVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.widget.DateSelectDialog;
import com.zenronix.kkt.widget.LoadingDialog;
import com.zenronix.kkt.widget.ScrollViewExtend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BillListActivity extends BaseActivity implements OnPageChangeListener {
	
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	
	@ViewInject(id = R.id.wireless_year_text)
	TextView yearText;
	
	@ViewInject(id = R.id.wireless_broadband_name_text)
	TextView broadbandNameText;
	
	@ViewInject(id = R.id.wireless_average_month_fee_text)
	TextView averageMonthFeeText;
	
	@ViewInject(id = R.id.containerLayout)
	LinearLayout containerLayout;
	
	@ViewInject(id = R.id.activity_wireless_bill_sixmonths_layout)
	LinearLayout sixMonthsBillsLayout;
	
	@ViewInject(id = R.id.activity_bill_scrollView)
	ScrollViewExtend billScrollView;
	
	@ViewInject(id = R.id.chargeOffLayout)
	LinearLayout chargeoffLayout;
	
	@ViewInject(id = R.id.btn_top_back, click = "btnClick")
	ImageButton btnTopBack;
	
	@ViewInject(id = R.id.btn_top_right_text_option, click = "btnClick")
	Button btnTopRightTextOption;
	
	@ViewInject(click = "btnClick", id = R.id.payBtn)
	Button payBtn;
	
	@ViewInject(click = "btnClick", id = R.id.otherMonthBtn)
	Button otherMonthBtn;
	
	@ViewInject(click = "btnClick", id = R.id.associationBroadbandLayout)
	LinearLayout associationBroadbandLayout;

	/**
	 * One inflated chart page per accSixMonthsList entry, in list order, so a page index is also a
	 * list index in onPageSelected.
	 */
	private List<View> views;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private ImageView[] dots;
	/**
	 * Index of the dot currently shown as selected; the selected dot is the one with enabled set
	 * to false.
	 */
	private int currentIndex;
	private int viewsSize;

	/**
	 * Month sent as MONTHNO with KKT_ACC_LIST; empty until setTopRightTextOption copies the first
	 * six characters of TIME into it, and rewritten by the date dialog and by broadband row
	 * clicks.
	 */
	String selectTime = "";
	/**
	 * Full TIME value of the first response; once set it is never overwritten, and the date dialog
	 * only opens while it is non-empty.
	 */
	private String serverTime = "";
	private String historyBillTime = "";

	LoadingDialog dialog = null;
	AccListVo accListVo;
	/**
	 * Keeps the width and grows the height from 0 to full size, pivoting on the view's
	 * bottom-right corner, so the page rises from its bottom edge. One instance is shared by all
	 * pages.
	 */
	ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
	List<AccSixMonthsVo> accSixMonthsList;
	DateSelectDialog broadbandSwitchDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_mine_wireless);
	}

	// 加载此账号下的历史账单信息
	final void loadSixMonthsBills() {
		
		// MONTHNO is sent only when historyBillTime has exactly six characters, otherwise an empty
		// string; selectTime is not used by this request.
		Map<String, Object> params = new HashMap<String, Object>();
		if (historyBillTime != null && !"".equals(historyBillTime) && historyBillTime.length() == 6) {
			params.put("MONTHNO", historyBillTime);
		} else {
			params.put("MONTHNO", "");
		}
		params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		
		ApiClient.send("KKT_ACC_HISTORY", params, new AccHistoryCallback(this, AccSixMonthsList.class));
	}

	// 加载此账号下的账单信息
	final void loadMonthBillsData() {

		// A new dialog replaces the field on every call; setSixMonthsBillsView or hideBillViews
		// dismisses whichever one is current.
		dialog = new LoadingDialog(activity);
		dialog.showLoadingAgain();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		params.put("MONTHNO", selectTime);
		
		ApiClient.send("KKT_ACC_LIST", params, new AccListCallback(this, AccListVo.class));
	}

	/**
	 * Rebuilds the current-month rows from accListVo, clearing old rows first so a reload does not
	 * duplicate them. When both lists are present, broadband rows are added before phone rows.
	 */
	final void setMonthBillsView() {

		if (accListVo == null) {
			return;
		}
		containerLayout.removeAllViews();

		if (chargeoffLayout.getVisibility() == View.VISIBLE) {
			chargeoffLayout.setVisibility(View.GONE);
		}

		if (associationBroadbandLayout.getVisibility() == View.VISIBLE) {
			associationBroadbandLayout.setVisibility(View.GONE);
		}

		if (billScrollView.getVisibility() == View.GONE) {
			billScrollView.setVisibility(View.VISIBLE);
		}
		if (containerLayout.getVisibility() == View.GONE) {
			containerLayout.setVisibility(View.VISIBLE);
		}

		LayoutInflater inflater = LayoutInflater.from(this);

		if (accListVo.LIST_ADSL != null && accListVo.LIST_ADSL.size() > 0) {
			if (accListVo.PHONE != null && accListVo.PHONE.size() > 0) {
				setAdslView(inflater);
				setPhoneView(inflater);
			} else {
				setAdslView(inflater);
			}
		} else {
			if (accListVo.PHONE != null && accListVo.PHONE.size() > 0) {
				setPhoneView(inflater);
			} else {
				containerLayout.setVisibility(View.GONE);

				// With no rows and no cached history the history section is hidden as well; when
				// cached history exists it stays as it was.
				if (accSixMonthsList == null || accSixMonthsList.size() == 0) {
					sixMonthsBillsLayout.setVisibility(View.GONE);
				}

			}
			// The association prompt can appear only in the branch with no broadband list, whether
			// or not phone rows exist.
			if ("0".equals(accListVo.ISBINDS)) {
				associationBroadbandLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Each phone row uses the same unit layout as broadband rows and gets its own listener holding
	 * its PhoneVo. ACC_REMAIN and ACC_USED must be numeric strings, since Double.parseDouble
	 * throws NumberFormatException otherwise.
	 */
	private void setPhoneView(LayoutInflater inflater) {

		Resources r = getResources();

		for (int i = 0; i < accListVo.PHONE.size(); i++) {
			final PhoneVo phoneVo = accListVo.PHONE.get(i);
			final View billView = inflater.inflate(R.layout.fragment_wireless_main_bill_unit, null);
			TextView accNameTextView = (TextView) billView.findViewById(R.id.wireless_telephone_number_text);
			ImageView iconImageView = (ImageView) billView.findViewById(R.id.wireless_icon);

			TextView remainTextView = (TextView) billView.findViewById(R.id.wireless_balance_num_text);
			TextView usedTextView = (TextView) billView.findViewById(R.id.wireless_balance_text);
			// 欠费> 注意诶。。。
			TextView tipTextView = (TextView) billView.findViewById(R.id.wireless_owed_cost_text);
			Button button = (Button) billView.findViewById(R.id.payBtn);

			accNameTextView.setText(phoneVo.ACC_NBR_HIDDEN);
			iconImageView.setImageResource(R.drawable.icon_bill_phone);

			// 如果为负数，代表欠费
			if (Double.parseDouble(phoneVo.ACC_REMAIN) < 0.0) {
				remainTextView.setText(String.valueOf(phoneVo.ACC_REMAIN));
				remainTextView.setTextColor(r.getColor(R.color.bill_main_owed_cost_text));
				tipTextView.setText("哦豁，此账户已欠费请立即充值");
			} else if (Double.parseDouble(phoneVo.ACC_REMAIN) >= 0.0 && Double.parseDouble(phoneVo.ACC_REMAIN) <= 20.0) {
				remainTextView.setText(String.valueOf(phoneVo.ACC_REMAIN));
				remainTextView.setTextColor(r.getColor(R.color.bill_main_surplus_text));
				tipTextView.setText("余额不多请尽快充值");
			} else {
				remainTextView.setText(String.valueOf(phoneVo.ACC_REMAIN));
				remainTextView.setTextColor(r.getColor(R.color.bill_main_watch_text));
			}
			remainTextView.getPaint().setFakeBoldText(true);

			usedTextView.setText(String.valueOf(phoneVo.ACC_USED));
			// A used amount of exactly zero is drawn in blue; any other value uses the surplus
			// colour.
			if (Double.parseDouble(phoneVo.ACC_USED) == 0.0) {
				usedTextView.setTextColor(r.getColor(R.color.bill_main_used_blue_text));
			} else {
				usedTextView.setTextColor(r.getColor(R.color.bill_main_surplus_text));
			}
			usedTextView.getPaint().setFakeBoldText(true);

			billView.setOnClickListener(new PhoneClickListener(this, phoneVo));

			containerLayout.addView(billView);
		}

	}

	/**
	 * Same as setPhoneView, except the label combines ADSL_NAME with the masked number, and the
	 * low-balance band runs from 0 to 50 inclusive.
	 */
	private void setAdslView(LayoutInflater inflater) {

		Resources r = getResources();

		for (int i = 0; i < accListVo.LIST_ADSL.size(); i++) {
			final AdslVo adslVo = accListVo.LIST_ADSL.get(i);
			final View billView = inflater.inflate(R.layout.fragment_wireless_main_bill_unit, null);
			TextView accNameTextView = (TextView) billView.findViewById(R.id.wireless_telephone_number_text);
			ImageView iconImageView = (ImageView) billView.findViewById(R.id.wireless_icon);
			TextView remainTextView = (TextView) billView.findViewById(R.id.wireless_balance_num_text);
			TextView usedTextView = (TextView) billView.findViewById(R.id.wireless_balance_text);
			TextView tipTextView = (TextView) billView.findViewById(R.id.wireless_owed_cost_text);
			Button button = (Button) billView.findViewById(R.id.payBtn);
			accNameTextView.setText(adslVo.ADSL_NAME + "(" + adslVo.ACC_NBR_HIDDEN + ")");
			// Only ADSL_TYPE "10" swaps the icon; other types keep whatever icon the unit layout
			// defines.
			if (adslVo.ADSL_TYPE != null && "10".equals(adslVo.ADSL_TYPE)) {
				iconImageView.setImageResource(R.drawable.icon_bill_broadband_wan);
			}

			if (Double.parseDouble(adslVo.ACC_REMAIN) < 0.0) {
				remainTextView.setText(String.valueOf(adslVo.ACC_REMAIN));
				remainTextView.setTextColor(r.getColor(R.color.bill_main_owed_cost_text));
				tipTextView.setText("哦豁，此账户已欠费请立即充值");
			} else if (Double.parseDouble(adslVo.ACC_REMAIN) >= 0.0 && Double.parseDouble(adslVo.ACC_REMAIN) <= 50.0) {
				remainTextView.setText(String.valueOf(adslVo.ACC_REMAIN));
				remainTextView.setTextColor(r.getColor(R.color.bill_main_surplus_text));
				tipTextView.setText("余额不多请尽快充值");
			} else {
				remainTextView.setText(String.valueOf(adslVo.ACC_REMAIN));
				remainTextView.setTextColor(r.getColor(R.color.bill_main_watch_text));
			}
			remainTextView.getPaint().setFakeBoldText(true);

			usedTextView.setText(adslVo.ACC_USED);
			if (Double.parseDouble(adslVo.ACC_USED) == 0.0) {
				usedTextView.setTextColor(r.getColor(R.color.bill_main_used_blue_text));
			} else {
				usedTextView.setTextColor(r.getColor(R.color.bill_main_surplus_text));
			}
			usedTextView.getPaint().setFakeBoldText(true);

			billView.setOnClickListener(new AdslClickListener(this, adslVo));

			containerLayout.addView(billView);
		}

	}

	// 显示此账户的历史账单数据
	final  void setSixMonthsBillsView() {
		
		// Must run after accSixMonthsList has been set, because initViewPager reads it without a
		// null check.
		sixMonthsBillsLayout.setVisibility(View.VISIBLE);
		//加载图表
		initViewPager();
		initDots();
		
		// Closes the loading dialog opened by loadMonthBillsData; hideBillViews closes it on the other
		// path.
		if (dialog != null) {
			dialog.dismissLoadingDialog();
		}

	}

	/**
	 * For each history entry, one page is inflated; the entry's monthly totals are scanned for
	 * max, min, sum and start and end year, and up to six bars are then filled with heights scaled
	 * against max. The average and year string are written back onto the entry, where
	 * onPageSelected reads them later.
	 */
	private void initViewPager() {

		views = new ArrayList<View>();
		// 实例化需要用到的View集合

		LayoutInflater inflater = LayoutInflater.from(this);
		// 把需要滑动的页卡添加到View集合中
		for (int i = 0; i < accSixMonthsList.size(); i++) {
			
			View view = inflater.inflate(R.layout.activity_wireless_wireless_bill_sixmonths, null);
			
			views.add(view);
			
			// Only the first page is animated here; the others are animated when they are
			// selected.
			if (i == 0) {
				startProgress(view);
			}
			AccSixMonthsVo  accSixMothsVo = accSixMonthsList.get(i);
			
			List<AccMonthItemVo> items = accSixMonthsList.get(i).ITEAMS;
			// A page with no items is still added to views, so it still gets a dot, but its
			// entry's year and average are never set.
			if (items == null || items.size() <= 0) {
				continue;
			}

			// 最大值和最小值
			double max = Double.parseDouble(items.get(0).TOTAL);
			double min = Double.parseDouble(items.get(0).TOTAL);

			// 用于求平均
			BigDecimal sum = new BigDecimal(0);

			// 年份
			String startYear = "";
			String endYear = "";

			for (int j = 0; j < items.size(); j++) {

				if (min > Double.parseDouble(items.get(j).TOTAL)) {
					min = Double.parseDouble(items.get(j).TOTAL);
				}
				if (max < Double.parseDouble(items.get(j).TOTAL)) {
					max = Double.parseDouble(items.get(j).TOTAL);
				}
				// The sum uses BigDecimal on the original strings, so the average is exact: for
				// example, totals 100, 200 and 51 sum to 351, and 351 divided by 3 gives 117.00.
				BigDecimal b2 = new BigDecimal(items.get(j).TOTAL);
				sum = sum.add(b2);
				if (j == 0) {
					// 开始的年份
					startYear = items.get(j).MONTHNO.substring(0, 4);
				}

				// 结束的年份
				endYear = j == (items.size() - 1) ? items.get(j).MONTHNO.substring(0, 4) : endYear;

			}

			// 计算平均
			BigDecimal avg = sum.divide(new BigDecimal(items.size()), 2, BigDecimal.ROUND_HALF_UP);
			// 保留两位小数
			accSixMothsVo.averageMonthlySpend = avg.toString();
			
			//年份  如果是同一年就显示一个了，不是不同的年份就显示xx-xx
			if (startYear.equals(endYear)) {
				accSixMothsVo.year = startYear;
			} else {
				accSixMothsVo.year = startYear +"-"+ endYear;
			}

			/* 基准比例 */
			BigDecimal baseMetric = new BigDecimal(max).divide(new BigDecimal(CommonUtils.dpToPx(this, 100.0F)), 2, BigDecimal.ROUND_HALF_UP);

			// Small maxima round to zero at two decimals. For example, 1 divided by 300 gives
			// 0.00, and dividing by that would throw ArithmeticException, so the ratio falls back
			// to 1.
			if (baseMetric.toString().equals("0.00") || baseMetric.toString().equals("0.0") || baseMetric.toString().equals("0")) {
				baseMetric = new BigDecimal(1);
			}

			// The header texts show the first page's values until a swipe triggers onPageSelected.
			if (i == 0) {
				yearText.setText(accSixMothsVo.year + "年");
				if (accSixMonthsList.get(i).ACC_NAME != null && !"".equals(accSixMonthsList.get(i).ACC_NAME)) {
					broadbandNameText.setText(accSixMonthsList.get(i).ACC_NAME);
				}
				averageMonthFeeText.setText(accSixMothsVo.averageMonthlySpend);
			}

			for (int j = 0; j < items.size(); j++) {

				TextView costText = null;
				TextView linechartText = null;
				TextView monthText = null;

				// Items 0 to 5 map to the six fixed column slots iter1 to iter6, and each slot
				// stays hidden unless an item reaches it.
				if (j == 0) {				
					view.findViewById(R.id.wireless_bill_column_view_iter1).setVisibility(View.VISIBLE);
					costText = (TextView) view.findViewById(R.id.wireless_bill_cost_text_iter1);
					linechartText = (TextView) view.findViewById(R.id.wireless_bill_line_chart_text_iter1);
					monthText = (TextView) view.findViewById(R.id.wireless_bill_retro_month_text_iter1);
				}
				
				if (j == 1) {
					view.findViewById(R.id.wireless_bill_column_view_iter2).setVisibility(View.VISIBLE);
					costText = (TextView) view.findViewById(R.id.wireless_bill_cost_text_iter2);
					linechartText = (TextView) view.findViewById(R.id.wireless_bill_line_chart_text_iter2);
					monthText = (TextView) view.findViewById(R.id.wireless_bill_retro_month_text_iter2);
				}
				if (j == 2) {
					view.findViewById(R.id.wireless_bill_column_view_iter3).setVisibility(View.VISIBLE);
					costText = (TextView) view.findViewById(R.id.wireless_bill_cost_text_iter3);
					linechartText = (TextView) view.findViewById(R.id.wireless_bill_line_chart_text_iter3);
					monthText = (TextView) view.findViewById(R.id.wireless_bill_retro_month_text_iter3);
				}
				if (j == 3) {
					view.findViewById(R.id.wireless_bill_column_view_iter4).setVisibility(View.VISIBLE);
					costText = (TextView) view.findViewById(R.id.wireless_bill_cost_text_iter4);
					linechartText = (TextView) view.findViewById(R.id.wireless_bill_line_chart_text_iter4);
					monthText = (TextView) view.findViewById(R.id.wireless_bill_retro_month_text_iter4);
				}
				if (j == 4) {
					view.findViewById(R.id.wireless_bill_column_view_iter5).setVisibility(View.VISIBLE);
					costText = (TextView) view.findViewById(R.id.wireless_bill_cost_text_iter5);
					linechartText = (TextView) view.findViewById(R.id.wireless_bill_line_chart_text_iter5);
					monthText = (TextView) view.findViewById(R.id.wireless_bill_retro_month_text_iter5);
				}
				if (j == 5) {
					view.findViewById(R.id.wireless_bill_column_view_iter6).setVisibility(View.VISIBLE);
					costText = (TextView) view.findViewById(R.id.wireless_bill_cost_text_iter6);
					linechartText = (TextView) view.findViewById(R.id.wireless_bill_line_chart_text_iter6);
					monthText =  (TextView) view.findViewById(R.id.wireless_bill_retro_month_text_iter6);
				}
				
				// From the seventh item on, no slot was found, so the loop stops before
				// dereferencing null views.
				if (j > 5) {
					break;
				} 

				AccMonthItemVo item = items.get(j);

				// Max and min are compared as two-decimal strings. If every total is equal, the
				// max colour wins because it is checked first.
				if ((new BigDecimal(max)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
						.equals((new BigDecimal(item.TOTAL)).setScale(2, BigDecimal.ROUND_HALF_UP).toString())) {
					linechartText.setBackgroundColor(getResources().getColor(R.color.wireless_linechart_max_cost_color));
				} else if ((new BigDecimal(min)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
						.equals((new BigDecimal(item.TOTAL)).setScale(2, BigDecimal.ROUND_HALF_UP).toString())) {
					linechartText.setBackgroundColor(getResources().getColor(R.color.wireless_linechart_min_cost_color));

				}

				//按照比例显示 
				LayoutParams params = linechartText.getLayoutParams();
				
				BigDecimal big = new BigDecimal(item.TOTAL);
				BigDecimal result = big.divide(baseMetric, 0, BigDecimal.ROUND_HALF_UP);
				// The scaled value is added to the height the layout already gives the bar, so the
				// bar has a base height plus a proportional part.
				params.height += result.intValue();
				linechartText.setLayoutParams(params);

				costText.setText(item.TOTAL);
				// Characters after yyyy are the month: "03" becomes "3月" and "11" stays "11月".
				String m = item.MONTHNO.substring(4);
				if (m.startsWith("0")) {
					m = m.substring(1) + "月";
				} else {
					m = m + "月";
				}
				monthText.setText(m);

				linechartText.setOnClickListener(new BillMonthClickListener(this,accSixMothsVo, item));

			}

		}

		// viewsSize is read by initDots and setCurrentDot, so it must be set before either one
		// runs.
		viewsSize = views.size();

		vp = (ViewPager) findViewById(R.id.mine_wireless_vPager);
		// 绑定页卡改变监听器事件
		vp.setOnPageChangeListener(this);

		// 初始化适配器
		vpAdapter = new ViewPagerAdapter(views);
		// 绑定适配器
		vp.setAdapter(vpAdapter);
		// 默认显示第一个页卡
		vp.setCurrentItem(0);

	}

	/** 初始化小点 **/
	private void initDots() {

		LinearLayout view = (LinearLayout) findViewById(R.id.wireless_bill_dots);

		// With no pages, the dots container keeps its previous children and the dots array is not
		// rebuilt.
		if (viewsSize > 0) {

			view.removeAllViews();

			for (int j = 0; j < viewsSize; j++) {

				ImageView dot = new ImageView(activity);
				dot.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				dot.setPadding(10, 10, 10, 10);

				dot.setImageResource(R.drawable.dot_selector);
				view.addView(dot);
			}

			// 为小圆点设置图片
			dots = new ImageView[viewsSize];
			// 找到布局控件
			for (int i = 0; i < viewsSize; i++) {
				dots[i] = (ImageView) view.getChildAt(i);
				dots[i].setEnabled(true);
			}

			// 设置当前的引导页为初始页
			currentIndex = 0;
			// The first dot is disabled to mark it as current; dot_selector can draw the two
			// enabled states differently.
			dots[currentIndex].setEnabled(false);
		}
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	private void startProgress(View view) {

		// The shared animation is reused; it is only recreated if the field is null. setFillAfter
		// keeps the final full-height frame after the two-second run.
		if (anim == null) {
			anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		}

		anim.setFillAfter(true);
		// 设置时间
		anim.setDuration(2000);

		view.startAnimation(anim);
	}

	// 当页面滑动时调用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 当前新的页卡被选中时调用
	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状态
		setCurrentDot(position);

		// 初始化年份
		yearText.setText(accSixMonthsList.get(position).year + "年");

		// An empty ACC_NAME leaves the previous page's name on screen.
		if (accSixMonthsList.get(position).ACC_NAME != null && !"".equals(accSixMonthsList.get(position).ACC_NAME)) {
			broadbandNameText.setText(accSixMonthsList.get(position).ACC_NAME);
		}

		averageMonthFeeText.setText(accSixMonthsList.get(position).averageMonthlySpend);
		
		startProgress(views.get(position));

	}

	private void setCurrentDot(int position) {

		// Out-of-range positions and re-selecting the current page are ignored, so at most one dot
		// is ever disabled.
		if (position < 0 || position > viewsSize - 1 || currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	// 隐藏账单相关布局
	final void hideBillViews() {

		// Hides the current-month sections and closes the loading dialog; the history section and
		// scroll view are not touched.
		if (chargeoffLayout.getVisibility() == View.VISIBLE) {
			chargeoffLayout.setVisibility(View.GONE);
		}
		if (containerLayout.getVisibility() == View.VISIBLE) {
			containerLayout.setVisibility(View.GONE);
		}
		if (associationBroadbandLayout.getVisibility() == View.VISIBLE) {
			associationBroadbandLayout.setVisibility(View.GONE);
		}

		if (dialog != null) {
			dialog.dismissLoadingDialog();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// 入口：一进页面就加载本月账单信息。
		loadMonthBillsData();
		accSixMonthsList = KKTApplication.getInstance().getAccSixMonths();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.activity_bill_mine_wireless_main_text);
		btnTopBack.setVisibility(View.VISIBLE);

	}

	/**
	 * Expects accListVo to be set and its TIME to have at least six characters in yyyyMM form.
	 * selectTime and serverTime are filled only while empty, so later responses do not move them.
	 */
	final void setTopRightTextOption() {

		if (selectTime == null || "".equals(selectTime)) {
			selectTime = accListVo.TIME.substring(0, 6);
		}

		if (serverTime == null || "".equals(serverTime)) {
			serverTime = accListVo.TIME;
			// 确定历史账单的起始月份
			if ("0".equals(accListVo.ISACCDAY)) {
				historyBillTime = accListVo.TIME.substring(0, 6);
			} else {
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
					Date date = format.parse(accListVo.TIME.substring(0, 6));
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					calendar.add(Calendar.MONTH, -2);
					historyBillTime = format.format(calendar.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		// 取出来月份
		String month = selectTime.substring(4, 6);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		if (month.startsWith("0")) {
			btnTopRightTextOption.setText(month.substring(1) + "月");
		} else {
			btnTopRightTextOption.setText(month + "月");
		}
		

	}

	// 进入详情
	final void startBillDetailActivity(String accNbr, String accType, String time, String totalCost) {

		// The account is passed as a serialized AccVo under "accVo", and an empty time falls back
		// to selectTime.
		Intent intent = new Intent(activity, BillFuseActivity.class);

		AccVo account = new AccVo(accNbr, accType, totalCost);
		if (time != null && !"".equals(time)) {
			account.MONTHNO = time;
		} else {
			account.MONTHNO = selectTime;
		}
		intent.putExtra("accVo", account);

		activity.startActivity(intent);

	}

	public void btnClick(View v) {
		// Rapid repeat taps are dropped before any branch runs.
		if (CommonUtils.isFastClick()) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_top_back:
			finish();
			break;

		case R.id.btn_top_right_text_option:
			selectBillDate();
			break;

		case R.id.payBtn:
			intent = new Intent(activity,WapActivity.class);
			intent.putExtra("title", R.string.activity_bill_mepay);
			intent.putExtra("url", "http://wapsc.example/pay");
			startActivity(intent);
			break;

		case R.id.otherMonthBtn:
		case R.id.associationBroadbandLayout:

			if (v.getId() == R.id.otherMonthBtn) {
				selectBillDate();
			} else {
				Intent intent2 = new Intent(activity, BroadbandAccountAddActivity.class);
				// Request code 2 is checked in onActivityResult to reload the bills after an
				// account is added.
				startActivityForResult(intent2, 2);
			}
			break;

		}
	}

	private void selectBillDate() {
		if (serverTime != null && !"".equals(serverTime)) {
			// The dialog and its month list are built once from serverTime and ISACCDAY, and then
			// reused on every later open.
			if (broadbandSwitchDialog == null) {
				broadbandSwitchDialog = new DateSelectDialog(activity, CommonUtils.getRecentMonths(serverTime, accListVo.ISACCDAY), new DateSelectListener(this));
			}
			broadbandSwitchDialog.show();
		}
	}

	// 进入宽带详情
	private void startBillFuseActivity(String account, String type, String time) {

		// Unlike startBillDetailActivity, this passes loose extras; "adslname" receives the type
		// argument, not the name.
		Intent intent = new Intent(activity, BillFuseActivity.class);
		intent.putExtra("accnbr", account);
		if (time != null && !"".equals(time)) {
			intent.putExtra("monthno", time);
		} else {
			intent.putExtra("monthno", selectTime);
		}
		intent.putExtra("adslname", type);
		activity.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the broadband-add screen, which uses request code 2,
		// triggers a reload of the current-month bills.
		if (Activity.RESULT_OK == resultCode && requestCode == 2) {
			loadMonthBillsData();
		}
	
		super.onActivityResult(requestCode, resultCode, data);

	};

	/**
	 * Holds the tapped month's item and its history entry, so a bar tap opens details for that
	 * account, month and total.
	 */
	static class BillMonthClickListener implements OnClickListener {
		AccMonthItemVo item ;
		AccSixMonthsVo accSixMonthsVo ;
		BillListActivity activity ;
		public BillMonthClickListener(BillListActivity activity, AccSixMonthsVo accSixMonthsVo,AccMonthItemVo item) {
			this.item = item;
			this.accSixMonthsVo =accSixMonthsVo;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			
			activity.startBillDetailActivity(accSixMonthsVo.ACC, accSixMonthsVo.NUMBER_TYPE,item.MONTHNO, item.TOTAL);
			
		}

	}

	static class DateSelectListener implements DateSelectDialog.OnChoiceListener {

		BillListActivity activity ;
		public DateSelectListener(BillListActivity activity) {
			this.activity = activity ;
		}
		
		/**
		 * Sets the chosen month and refreshes the button label first, then uses
		 * CommonUtils.isRightMonth on serverTime and historyBillTime to decide between the history
		 * request and the current-month request.
		 */
		@Override
		public void onSelectMonth(String label, String startTime, int index) {
			
			
			activity.selectTime = startTime;
			activity.setTopRightTextOption();
			
			if (CommonUtils.isRightMonth(activity.serverTime,2,false,activity.historyBillTime)) {
				//表明是2个月之前的
				activity.loadSixMonthsBills();
			} else {
				activity.loadMonthBillsData();
			}
			
		}
		
	}

	static class AdslClickListener implements OnClickListener {
		
		BillListActivity activity ;
		AdslVo adslVo;
		public AdslClickListener(BillListActivity activity, AdslVo adsl) {
			this.activity = activity;
			this.adslVo = adsl;
		}

		@Override
		public void onClick(View v) {

			// Rewrites the shared selectTime to its year plus "00": a four-character value gains
			// "00", and a six-character yyyyMM loses its month. The change persists, so later
			// phone-row taps and detail calls also use it.
			if (activity.selectTime.length() == 4) {
				activity.selectTime = activity.selectTime + "00";
			} else {
				activity.selectTime = activity.selectTime.substring(0, 4) + "00";
			}

			// ADSL_TYPE "10" opens the detail screen with loose extras; any other type passes an
			// AccVo that carries ACC_USED as its cost.
			if ("10".equals(adslVo.ADSL_TYPE)) {
				activity.startBillFuseActivity(adslVo.ACC_NBR, adslVo.ADSL_TYPE, activity.selectTime);
			} else {
				activity.startBillDetailActivity(adslVo.ACC_NBR, adslVo.ADSL_TYPE, activity.selectTime, adslVo.ACC_USED);
			}
		}
	}

	static class PhoneClickListener implements OnClickListener {
		
		BillListActivity activity ; 
		
		PhoneVo phoneVo;
		public PhoneClickListener(BillListActivity activity, PhoneVo phoneVo) {
			this. activity = activity ;
			this.phoneVo = phoneVo;
		}

		@Override
		public void onClick(View v) {
			// Uses the current selectTime at tap time, not the value that was set when the row was
			// built.
			activity.startBillDetailActivity(phoneVo.ACC_NBR, phoneVo.ADSL_TYPE, activity.selectTime, phoneVo.ACC_USED);
		}

	}
	
}
