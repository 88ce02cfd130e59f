/*
 * Lists sale products filtered by a city and a business type, each picked from a drop-down popup.
 * initView builds both popups and the list adapter, and initData starts the first load. Every pick
 * in a popup resets paging and reloads. loadData sends the selected city code and business-type
 * key, and its handler either replaces or appends the products, then writes a coloured "共N个商品"
 * total. Closing either popup shows the hidden down-arrow icons again.
 */
package com.zenronix.kkt.activity.business;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.adapter3.CityAdapter;
import com.zenronix.kkt.adapter.broadband.SaleProductAdapter;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.model.SaleProductList;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ApkDownloader;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.common.DialogUtils;
import com.zenronix.kkt.widget.xlist.XListView;
import com.zenronix.kkt.widget.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 宽带
 */

public class BroadbandListActivity extends BaseActivity implements PopupWindow.OnDismissListener, XListViewListener {

	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btnTopBack,click = "btnClick" )
	ImageButton btnTopBack;
	@ViewInject(id = R.id.btnTopRightTextOption,click = "btnClick")
	Button btnTopRightTextOption;
	// 所在地选择 city
	@ViewInject(id = R.id.cityLayout,click = "btnClick")
	LinearLayout cityLayout;
	@ViewInject(id = R.id.cityText)
	TextView cityText;
	@ViewInject(id = R.id.listDownImg1)
	ImageView listDownImg1;
	/**
	 * Built in initCityPopupWindow; initView registers this activity as its dismiss listener.
	 */
	PopupWindow cityPopupWindow;
	
	// 业务类型选择 business type
	@ViewInject(id = R.id.businessTypeLayout,click = "btnClick")
	LinearLayout businessTypeLayout;
	/**
	 * Sent as BUS_TYPE; the empty string stands for the first choice, "全部".
	 */
	private String selectedBusinessType = "";
	@ViewInject(id = R.id.businessTypeText)
	TextView businessTypeText;
	@ViewInject(id = R.id.listDownImg2)
	ImageView listDownImg2;
	PopupWindow businessTypePopupWindow;
	
	@ViewInject(id = R.id.xListView)
	XListView xListView;
	SaleProductAdapter adapter;
	/**
	 * Its city code is sent as DIST_NUM; it holds the first row of the city query until the user
	 * picks another city.
	 */
	CityVo selectedCityVo;
	@ViewInject(id = R.id.orderNowBtn,click = "btnClick")
	Button orderNowBtn;
	@ViewInject(id = R.id.totalText)
	TextView totalText;
	
	/**
	 * True means the next successful response replaces the list, false means it appends; onSuccess
	 * sets it back to false after a replace.
	 */
	volatile boolean refresh = true;
	/**
	 * onRefresh resets it to 0 and onLoadMore increments it.
	 */
	private volatile int page = 0;
	
	private void initBusinessTypePopuptWindow() {
		View menuView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
		// The order of these labels must match the position mapping in setSelectedBusinessType,
		// e.g. position 2 "宽带+手机" becomes key "1".
		final List<String> businessTypeData = Arrays.asList("全部", "宽带", "宽带+手机", "宽带+电视", "宽带+手机+电视");
		ListView listView = (ListView) menuView.findViewById(R.id.lvBasePopuWindow);
		// 绑定宽带+手机..等数据属性
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.list_item_base_popuwindow, R.id.tvBasePopuWindow, businessTypeData));
		// set listenner...
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				businessTypeText.setText(businessTypeData.get(position));
				businessTypePopupWindow.dismiss();
				//set bussinessTypeKey
				setSelectedBusinessType(position);
				onRefresh();
			}
		});
		// Half the screen width; the height wraps the five rows.
		businessTypePopupWindow = new PopupWindow(menuView, getWindowManager().getDefaultDisplay().getWidth() / 2,LayoutParams.WRAP_CONTENT);
		Resources resources = getBaseContext().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.corner_bg);
		businessTypePopupWindow.setBackgroundDrawable(drawable);
		// Focusable with a background drawable, so a tap outside or the back key closes the popup,
		// which fires onDismiss.
		businessTypePopupWindow.setFocusable(true);
	}

	private void initCityPopupWindow() {
		View cityTypeView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
		final List<CityVo> citys = new ArrayList<CityVo>();
		// Loads every stored city except code '0590'; if the query returns no rows, citys.get(0)
		// below throws.
		citys.addAll(AreaDataManager.getInstance().getDb().findAllByWhere(CityVo.class, "citycode!='0590'"));
		// The first city becomes the default and is shown at once, so loadData has a city before
		// any pick.
		selectedCityVo = citys.get(0);
		cityText.setText(selectedCityVo.getCityname());
		ListView cityListView = (ListView) cityTypeView.findViewById(R.id.lvBasePopuWindow);
		cityListView.setAdapter(new CityAdapter(this, citys));
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityText.setText(citys.get(position).getCityname());
				// The selection is updated before onRefresh so that the reload uses the new city
				// code.
				selectedCityVo = citys.get(position);
				cityPopupWindow.dismiss();
				onRefresh();
			}
		});
		// Half the screen width and half its height, so a long city list scrolls inside the popup.
		cityPopupWindow = new PopupWindow(cityTypeView, getWindowManager().getDefaultDisplay().getWidth() / 2,getWindowManager().getDefaultDisplay().getHeight() / 2);
		Resources resources = getBaseContext().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.corner_bg);
		cityPopupWindow.setBackgroundDrawable(drawable);
		cityPopupWindow.setFocusable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_purchase);
		// Registered here and removed again in onDestroy.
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
		tvTopTitle.setText(R.string.h_purchase);
		btnTopBack.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText(R.string.view_on_map_text);
		btnTopRightTextOption.setTextSize(14f);
		// The city popup must be built before initData calls onRefresh, because loadData reads
		// selectedCityVo.
		initCityPopupWindow();
		initBusinessTypePopuptWindow();
		xListView.setXListViewListener(this);
		adapter = new SaleProductAdapter(activity);
		xListView.setAdapter(adapter);
		// Both popups share one onDismiss, which restores the arrow icons.
		cityPopupWindow.setOnDismissListener(this);
		businessTypePopupWindow.setOnDismissListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		onRefresh();
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btnTopBack: {
			finish();
			break;
		}
		case R.id.btnTopRightTextOption: {
			// If the map app is missing, a two-button dialog offers to download its APK from the
			// URL in the manifest meta-data; otherwise the app is started directly.
			if (!CommonUtils.isPackageInstalled(activity,
					"com.cl.sctelemap")) {
				DialogUtils.createTwoButtonDialog(
						activity,
						getString(R.string.install_map_no_install_tip),
						R.string.install_map_no,
						R.string.install_map_yes,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new ApkDownloader(activity, CommonUtils
										.getMetaData(activity,
												"ScteleMap_APK_URL"))
										.startDownload();
							}
						}, Gravity.CENTER).show();
			} else {
				startResApp();
			}
			break;
		}
		case R.id.cityLayout: {
			// The arrow is hidden while the popup shows; onDismiss makes it visible again.
			cityPopupWindow.showAsDropDown(cityLayout);
			if (cityPopupWindow.isShowing()) {
				listDownImg1.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.businessTypeLayout: {
			businessTypePopupWindow.showAsDropDown(businessTypeLayout);
			if (businessTypePopupWindow.isShowing()) {
				listDownImg2.setVisibility(View.GONE);
			}
			break;
		}
		default: {
			break;
		}

		}
	}

	@Override
	public void onDismiss() {
		// Both arrows are checked because this one listener serves both popups.
		if (listDownImg1.getVisibility() == View.GONE) {
			listDownImg1.setVisibility(View.VISIBLE);
		}
		if (listDownImg2.getVisibility() == View.GONE) {
			listDownImg2.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onRefresh() {
		// Paging restarts at 0 and refresh is set so that onSuccess replaces the list instead of
		// appending.
		this.page = 0;
		this.refresh = true;
		this.loadData();

	}
	@Override
	public void onLoadMore() {
		this.page++;
		this.refresh = false;
		this.loadData();
	}
	/**
	 * Builds the ordered request parameters from the current city and business type and sends them
	 * under the named API code. The anonymous handler updates the adapter and the total label on
	 * success or failure, and onFinish ends the list's loading state in either case.
	 */
	@SuppressWarnings("unchecked")
	private void loadData() {
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("DIST_NUM", selectedCityVo.getCitycode());
		paramsMap.put("BUS_TYPE", selectedBusinessType);
		ApiClient.send("KKT_BRAND_PRODUCT_LIST", paramsMap,
				new SimpleResponseHandler<SaleProductList>(
						SaleProductList.class) {
					@Override
					public void onFailure(int statusCode, String errorMsg) {
						ToastUtil.showLong(activity, errorMsg);
						// On failure the list is emptied and the total shows zero products.
						adapter.clear();
						xListView.setAdapter(adapter);
						SpannableStringBuilder showName = new SpannableStringBuilder(
								"共"
										+ 0
										+ "个商品");
						// The whole text gets appColor, then span 1 to 2 recolours the digit "0"
						// in "共0个商品" white.
						showName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appColor)),
								0, "共0个商品".length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						showName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dh_white)),
								1, 2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						totalText.setText(showName);
					}
					@Override
					public void onFinish() {
						// Stops the pull indicator and stamps the current time as the last update.
						xListView.stopLoad(CommonUtils.formatTime(System.currentTimeMillis()));
					}
					@Override
					public void onSuccess(SaleProductList result) {
							// The flag is flipped after the replace so that later responses append
							// until the next onRefresh.
							if (refresh) {
								refresh = !refresh;
								adapter.setProducts(result.BRAND_PRODUCT_LIST);
							} else {
								adapter.appendProducts(result.BRAND_PRODUCT_LIST);
							}
							adapter.setCity(selectedCityVo);
							xListView.setAdapter(adapter);
							// Pull-up loading is switched off after every successful load.
							xListView.setPullLoadEnable(false);//去除上拉加载
							String orderStatus = "共"+result.BRAND_PRODUCT_LIST.size()+"个商品";
							SpannableStringBuilder showName = new SpannableStringBuilder(orderStatus);
							showName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appColor)),0, orderStatus.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							// The white span runs from index 1 over the count's digits, e.g. 12
							// products gives "共12个商品" with indices 1 to 3, "12", in white.
							showName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dh_white)),1, String.valueOf(result.BRAND_PRODUCT_LIST.size()).length()+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							totalText.setText(showName);
					}
		});

	}

	/**
	 * Maps popup positions 0 to 4 to the keys "", "0", "1", "2" and "3"; any other position leaves
	 * the previous key unchanged.
	 */
	final void setSelectedBusinessType(int position) {
		if (position == 0) {
			selectedBusinessType = "";
		}else if (position == 1) {
			selectedBusinessType = "0";
		}else if (position == 2) {
			selectedBusinessType = "1";
		}else if (position == 3) {
			selectedBusinessType = "2";
		}else if (position == 4) {
			selectedBusinessType = "3";
		} 
	}

}
