/*
 * Shows a paged, pull-to-refresh list of order states for one phone number. The first page comes
 * from the result that the search screen passes in the intent, and later pages come from further
 * KKT_ECP_ORDER_LIST requests. initView reads the extras, picks the mode for the source screen,
 * fills the first page and builds the type-filter popup. onRefresh and onLoadMore set page and
 * refresh before calling loadData, whose handler either replaces or appends the adapter items
 * depending on refresh. orderType, page, refresh and IS_MSTY carry state between these calls, and
 * tapping a row opens the detail screen for that order.
 */
package com.zenronix.kkt.activity.speedcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.stringlist.EcpOrderStateAdapter;
import com.zenronix.kkt.stringlist.StringListAdapter;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.StringMasker;
import com.zenronix.kkt.model.EcpOrderStateResultList;
import com.zenronix.kkt.model.EcpOrderStateResultVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.DataResponseHandler;
import com.zenronix.kkt.widget.xlist.XListView;
import com.zenronix.kkt.widget.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardProgressListActivity extends BaseActivity implements
		OnItemClickListener, XListViewListener {
	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.xListView)
	XListView xListView;
	@ViewInject(id = R.id.orderNumText)
	TextView orderNumText;
	@ViewInject(id = R.id.orderTypeText)
	TextView orderTypeText;
	@ViewInject(id = R.id.filterText, click = "btnClick")
	TextView filterText;
	@ViewInject(id = R.id.titleLayout)
	LinearLayout titleLayout;
	@ViewInject(id = R.id.mstyText)
	TextView mstyText;

	PopupWindow mPopupWindow;
	EcpOrderStateAdapter adapter;
	/**
	 * True makes the next successful response replace the list; false makes it append.
	 */
	volatile boolean refresh = true;
	List<EcpOrderStateResultVo> orderList;
	
	/**
	 * Zero-based page index sent as PAGE; onRefresh resets it to 0 and onLoadMore advances it.
	 */
	private volatile int page = 0;
	private String phone = "";
	@ViewInject(id = R.id.btn_top_back, click = "btnClick")
	ImageButton btnTopBack;

	/**
	 * Empty means no type filter; otherwise it holds the label picked in the popup.
	 */
	String orderType = "";
	private String srcActivity = "";
	private String IS_MSTY = "";

	@SuppressLint("InflateParams")
	private void initMPopupWindow(final List<String> ORDER_TYPE_LIST) {
		View view = getLayoutInflater().inflate(R.layout.type_filter_list, null);
		final List<String> list = new ArrayList<String>();
		list.add("全部订单");
		list.addAll(ORDER_TYPE_LIST);

		ListView orderTypeList = (ListView) view.findViewById(R.id.order_type_list);
		final StringListAdapter listAdapter = new StringListAdapter(this);
		listAdapter.setItems(list);
		orderTypeList.setAdapter(listAdapter);
		orderTypeList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				// Picking an entry records it, marks it selected and restarts paging from page 0
				// through onRefresh.
				mPopupWindow.dismiss();
				orderType = list.get(position);
				listAdapter.setSelectedPosition(position);
				listAdapter.notifyDataSetChanged();
				onRefresh();
			}			
		});
		// create a popupwindow
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
		Resources resources = getBaseContext().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.edittext_bg);
		mPopupWindow.setBackgroundDrawable(drawable);
		mPopupWindow.setFocusable(true);// 这样直接按返回键就不会进入回退任务栈，而是隐藏这个popupwindow
		return;
	}
	
	private void loadData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("QRYPHONE", phone);
		params.put("VALIDATE_CODE", "");
		params.put("PAGE", page);
		// The "全部订单" label is sent as an empty ORDER_TYPE; the field itself is overwritten, so the
		// success handler maps "" back to that label for display.
		if("全部订单".equals(orderType)){
			orderType = "";
		}
		params.put("ORDER_TYPE", orderType);
		params.put("VALIDATE_FLAG", "2");
		params.put("IS_MSTY", IS_MSTY);

		// Sends an empty VALIDATE_CODE with VALIDATE_FLAG "2", while the search screen sends the
		// typed code with "1".
		ApiClient.send("KKT_ECP_ORDER_LIST", params,
				new DataResponseHandler<EcpOrderStateResultList>(activity, EcpOrderStateResultList.class) {
					public void onFinish() {
						super.onFinish();
						// Runs in onFinish, so the pull header's time is stamped whatever the
						// outcome.
						xListView.setRefreshTime(CommonUtils.formatTime(System.currentTimeMillis()));
					}

					public void onSuccess(EcpOrderStateResultList data) {
						if (data != null) {
							// Assumes ORDER_LIST is non-null whenever data is.
							if (data.ORDER_LIST.size() > 0) {
								if(data.PAGINATION != null){
									orderNumText.setText(data.PAGINATION.total + "");									
								}
								if("".equals(orderType)){
									orderTypeText.setText("全部订单");
								}else{
									orderTypeText.setText(orderType);									
								}
								orderList = data.ORDER_LIST;
								if (refresh) {
									// Flips refresh to false after the first page is shown, so
									// later pages with data append until the next onRefresh.
									refresh = !refresh;
									adapter.setItems(orderList);
									xListView.setAdapter(adapter);
								} else {
									adapter.appendItems(orderList);
								}
								// PAGINATION.index is zero-based: index 0 with pageCount 3 gives 1
								// < 3 and leaves loading on; index 2 gives 3 < 3 and turns it off.
								boolean hasMore = data.PAGINATION != null && data.PAGINATION.index + 1 < data.PAGINATION.pageCount ? true
										: false;
								xListView.setPullLoadEnable(hasMore);
							} else {
								ToastUtil.showShort(activity, "抱歉，未查询到数据");
								// A filter with no orders empties the list under its own label.
								if (refresh) {
									adapter.setItems(data.ORDER_LIST);
									adapter.notifyDataSetChanged();
									orderTypeText.setText("".equals(orderType) ? "全部订单" : orderType);
									orderNumText.setText("0");
									xListView.setPullLoadEnable(false);
								}
							}
						} else {
							ToastUtil.showShort(activity, "抱歉，未查询到数据");
						}
					}

					public void onFailure(int errorCode, String msg,
							EcpOrderStateResultList data) {
						ToastUtil.showShort(activity, msg);
						// A failed further page is asked for again by the next pull.
						if (!refresh) {
							// Only a load-more failure steps back, because onRefresh would reset
							// page to 0 anyway.
							page--;
						}
					}
				});

	}

	public void btnClick(View v) {
		// Drops taps that isFastClick reports as too quick.
		if(CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.filterText:
			// The popup exists only after initView has run initMPopupWindow, and it drops down
			// under titleLayout.
			mPopupWindow.showAsDropDown(titleLayout);
			break;
		case R.id.btn_top_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.speed_card_progress_title);
		btnTopBack.setVisibility(View.VISIBLE);
		//获取上一个页面的来源
		srcActivity = getIntent().getExtras().getString("srcActivity");
		phone = getIntent().getExtras().getString("phone");
		EcpOrderStateResultList data = (EcpOrderStateResultList) getIntent().getExtras().get("ecpOrderStateResultList");
		
		// The source decides the mode; for any source other than these two, IS_MSTY stays "" and
		// neither view's visibility is changed.
		if("SpeedCardSelectCity".equals(srcActivity)){
			IS_MSTY = "1";
			orderType = "速通卡";
			titleLayout.setVisibility(View.GONE);
			mstyText.setVisibility(View.VISIBLE);
			String headText = "以下为 " + StringMasker.maskMiddle(phone) + " 最近一个月速通卡订单:";
			SpannableStringBuilder builder = new SpannableStringBuilder(headText);
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_title_text_color)),0,headText.length(),  
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
			// Recolors indices 3 to phone.length()+4 over the four-character prefix "以下为 ", for
			// example 3 to 15 for an 11-character phone.
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.speed_card_margin)),3,phone.length() + 4,  
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
			mstyText.setText(builder);
		} else if("AcceptScheduleQueryActivity".equals(srcActivity)){
			IS_MSTY = "0";
			titleLayout.setVisibility(View.VISIBLE);
			mstyText.setVisibility(View.GONE);
		}
		orderList = data.ORDER_LIST;
		
		// 订单总数
		if(data.PAGINATION != null){
			orderNumText.setText(data.PAGINATION.total + "");
		}
		
		initMPopupWindow(data.ORDER_TYPE_LIST);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		adapter = new EcpOrderStateAdapter(activity);
		adapter.setItems(orderList);
		xListView.setAdapter(adapter);
		// Pull-to-load starts enabled only if another page follows the passed-in one; with no
		// pagination it stays off.
		if (data.PAGINATION == null || data.PAGINATION.index + 1 >= data.PAGINATION.pageCount) {
			xListView.setPullLoadEnable(false);
		} else {
			xListView.setPullLoadEnable(true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecp_order_state);
		// Registers with ActivityStack here and unregisters in onDestroy.
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, SpeedCardProgressDetailActivity.class);
		// The clicked position is shifted down by one before the adapter lookup, so row position 1
		// opens adapter item 0.
		intent.putExtra("ecpOrderStateResultVo", (EcpOrderStateResultVo) adapter.getItem(arg2 - 1));
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// Advances the page before the request, and the failure handler undoes that step.
		page++;
		refresh = false;
		loadData();
		
	}

	@Override
	public void onRefresh() {
		page = 0;
		refresh = true;
		loadData();
		
	}

}
