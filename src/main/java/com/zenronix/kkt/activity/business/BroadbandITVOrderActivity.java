/*
 * Screen for booking a broadband or ITV product. It takes the product, a city and the name of the
 * calling screen from the intent extras, then shows the product name, a red price line and a
 * remark. The user picks a city and then a district from popup lists read from the local area
 * database, and fills in an address, name, ID number and phone. checkFrom must pass first because
 * it builds paramsMap; submitOrder then sends that map to an endpoint chosen by srcActivity and
 * opens the success screen with the returned order.
 */
package com.zenronix.kkt.activity.business;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.beltetix.utils.ValidateUtils;
import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.AreaAdapter;
import com.zenronix.kkt.adapter3.CityAdapter;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.AreaVo;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.model.OrderVo;
import com.zenronix.kkt.model.SaleProductVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandITVOrderActivity extends BaseActivity {

	/**
	 * Every view annotated with click = "btnClick" is routed to btnClick, which switches on the
	 * view id.
	 */
	@ViewInject(click = "btnClick", id = R.id.btnTopBack)
	ImageButton btnTopBack;
	@ViewInject(id = R.id.tvTopTitle)
	TextView tvTopTitle;
	
	@ViewInject(id = R.id.brand_name_text)
	TextView brandNameText;
	@ViewInject(id = R.id.postal_info_text)
	TextView postalInfoText;
	@ViewInject(id = R.id.remark_text)
	TextView remarkText;
	
	@ViewInject(click = "btnClick",id=R.id.city_layout)
	LinearLayout cityLayout;
	@ViewInject(id = R.id.list_down_img1)
	ImageView listDownImg1;
	@ViewInject(id = R.id.city_text)
	TextView cityText;
	/**
	 * Built once in initData, then only shown or dismissed.
	 */
	PopupWindow cityPopupWindow;
	
	@ViewInject(click = "btnClick",id=R.id.area_layout)
	LinearLayout areaLayout;
	@ViewInject(id = R.id.area_text)
	TextView areaText;
	/**
	 * Rebuilt on each tap of the area row, and stays null until a city with a non-empty code has
	 * been chosen.
	 */
	PopupWindow areaPopupWindow;
	
	@ViewInject(id = R.id.detail_address_edit)
	EditText addressEdit;
	@ViewInject(id = R.id.host_name_edit)
	EditText hostNameEdit;
	@ViewInject(id = R.id.identity_nume_edit)
	EditText identityNumEdit;
	@ViewInject(id = R.id.host_phone_edit)
	EditText hostPhoneEdit;

	@ViewInject(click = "btnClick", id = R.id.order_now_btn)
	Button orderNowBtn;
	
	
	/**
	 * initData reads fields of saleProductVo and cityVo directly, so the intent must carry both
	 * extras.
	 */
	private SaleProductVo saleProductVo;
	private CityVo cityVo;
	/**
	 * Matched against exact screen names in submitOrder to pick the endpoint, and passed on to the
	 * success screen.
	 */
	String srcActivity;
	
	/**
	 * Placeholder selections that only the popup listeners replace; checkFrom refuses to submit
	 * while their code is empty.
	 */
	CityVo selectedCityVo = new CityVo("市州","");
	AreaVo selectedAreaVo = new AreaVo("","","区县");
	
	/**
	 * Created anew by each successful checkFrom; submitOrder may add the ITV-only keys to it.
	 */
	private Map<String, Object> paramsMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.addActivity(this);
		// With no extras the three fields stay null.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			saleProductVo = (SaleProductVo) bundle.get("saleProductVo");
			cityVo = (CityVo) bundle.get("cityVo");
			srcActivity = bundle.getString("srcActivity");
		}
		setContentView(R.layout.activity_broadband_itv_order);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText("预约办理");
		btnTopBack.setVisibility(View.VISIBLE);
		listDownImg1.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		//名称
		brandNameText.setText(saleProductVo.brandName);
		//资费
		if((saleProductVo.postalInfo != null && !"".equals(saleProductVo.postalInfo.trim()))
				|| (saleProductVo.postalUnit != null && !"".equals(saleProductVo.postalUnit.trim()))){
			// Shown when either part is non-blank, with a null part printed as empty: postalInfo
			// "50" and a null postalUnit give "￥50/".
			String strText = "￥"+(saleProductVo.postalInfo == null ? "" : saleProductVo.postalInfo) + "/"+(saleProductVo.postalUnit == null ? "" : saleProductVo.postalUnit);
			SpannableStringBuilder builder = new SpannableStringBuilder(strText);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.red));
			// The span runs from 0 to the full length, so the whole price text is red.
			builder.setSpan(redSpan, 0, strText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			postalInfoText.setText(builder);
		}else{
			postalInfoText.setText("");
		}
		//备注
		String cityName, bandWidth, busType;
		if(cityVo.getCityname() == null){cityName = "";}else{cityName = cityVo.getCityname();}
		if(saleProductVo.bandWidth == null){bandWidth = "";}else{bandWidth = saleProductVo.bandWidth;}
		busType = getBusinessType(saleProductVo.busType);
		// "备注：无" appears only when all three parts are empty; otherwise they are joined by two
		// spaces, and an empty part leaves a gap.
		if ("".equals(cityName)&&"".equals(bandWidth)&&"".equals(busType)) {
			remarkText.setText("备注：无");
		}else {
			// Calls getBusinessType again, which gives the same label as busType.
			remarkText.setText("备注："+cityName+"  "+bandWidth+"  "+getBusinessType(saleProductVo.busType));
		}
		
		initCityPopupWindow();
	}

	public void btnClick(View v){
		switch (v.getId()) {
		case R.id.btnTopBack:
			finish();
			break;
		case R.id.city_layout:
			cityPopupWindow.showAsDropDown(cityLayout);
			break;
		case R.id.area_layout:
			// Rebuilding on each tap makes the list match the city selected at that moment.
			initAreaPopuptWindow();
			// no popup exists until a city has been chosen
			if(areaPopupWindow != null){
				areaPopupWindow.showAsDropDown(areaLayout);
			}
			break;
		case R.id.order_now_btn:
			// submitOrder uses the paramsMap that checkFrom fills, so it must not run unless
			// checkFrom returns true.
			if(checkFrom()){
				submitOrder();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs its checks in a fixed order and stops at the first failure with a toast and false. Only
	 * when every check passes does it fill paramsMap and return true.
	 */
	public boolean checkFrom(){
		if(selectedCityVo == null || TextUtils.isEmpty(selectedCityVo.getCitycode())){
			ToastUtil.showShort(activity, "请选择市州");
			return false;
		}
		if(selectedAreaVo == null || TextUtils.isEmpty(selectedAreaVo.getAreacode())){
			ToastUtil.showShort(activity, "请选择区县");
			return false;
		}
		if(TextUtils.isEmpty(addressEdit.getText().toString())){
			ToastUtil.showShort(activity, "请输入详细地址");
			return false;
		}
		// The first check catches empty text; this one catches text made only of spaces, such as "
		// ".
		if(addressEdit.getText()!=null&&"".equals(addressEdit.getText().toString().trim())){
			ToastUtil.showShort(activity, "详细地址不能出现空格");
			return false;
		}
		// Length counts Java chars, so 41 characters are rejected.
		if(addressEdit.getText().toString().length() > 40){
			ToastUtil.showShort(activity, "详细地址长度不能超过40个字");
			return false;
		}
		if(TextUtils.isEmpty(hostNameEdit.getText().toString())){
			ToastUtil.showShort(activity, "请输入机主姓名");
			return false;
		}
		if(hostNameEdit.getText()!=null&&"".equals(hostNameEdit.getText().toString().trim())){
			ToastUtil.showShort(activity, "机主姓名不能出现空格");
			return false;
		}
		if(hostNameEdit.getText().toString().length() > 25){
			ToastUtil.showShort(activity, "机主姓名长度不能超过25个字");
			return false;
		}
		if(TextUtils.isEmpty(identityNumEdit.getText().toString())){
			ToastUtil.showShort(activity, "请输入身份证号码");
			return false;
		}
		if(TextUtils.isEmpty(hostPhoneEdit.getText().toString())){
			ToastUtil.showShort(activity, "请输入联系手机");
			return false;
		}
		if(identityNumEdit.getText().toString().length() > 0 && !ValidateUtils.isCardId(identityNumEdit.getText().toString())){
			ToastUtil.showShort(activity, "输入的身份证号码有误请重新输入");
			return false;
		}
		if(!ValidateUtils.isMobile(hostPhoneEdit.getText().toString())){
			ToastUtil.showShort(activity, "输入的手机号码有误，请重新输入");
			return false;
		}
		paramsMap = new HashMap<String, Object>();
		// Without login info the request still goes out, with USER_ID and LOGIN_PROOF as empty
		// strings.
		if (KKTApplication.getInstance().getLoginInfo() != null) {
			paramsMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
			paramsMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		} else {
			paramsMap.put("USER_ID", "");
			paramsMap.put("LOGIN_PROOF", "");
		}
		paramsMap.put("USER_CITY", selectedCityVo.getCitycode());//用户所在城市地区代码
		paramsMap.put("USER_DISTRICT", selectedAreaVo.getAreacode());//用户所大区县代码
		// Joins city name, district name and the typed text with single spaces.
		paramsMap.put("USER_ADDRESS", selectedCityVo.getCityname()+" "+selectedAreaVo.getAreaname()+" "+addressEdit.getText().toString());//用户详细地址
		paramsMap.put("IDENTITY_NUM", identityNumEdit.getText().toString());//身份证
		paramsMap.put("HOST_PHONE",  hostPhoneEdit.getText().toString());//机主手机
		paramsMap.put("HOST_NAME",  hostNameEdit.getText().toString());//机主姓名
		paramsMap.put("GOODS_ID", saleProductVo.brandId);
		paramsMap.put("HARD_NUM", CommonUtils.getDeviceId2(this));//硬件串号
		
		return true;
	}
	
	/**
	 * Maps codes "0" to "3" to product-combination labels; any other value, null included, gives
	 * "".
	 */
	public String getBusinessType(String type){
		String result = "";
		if("0".equals(type)){
			result = "宽带";
		}else if("1".equals(type)){
			result = "宽带+手机";
		}else if("2".equals(type)){
			result = "宽带+电视";
		}else if("3".equals(type)){
			result = "宽带+手机+电视";
		}
		return result;
	}
	
	private void initAreaPopuptWindow() {
		View view = getLayoutInflater().inflate(R.layout.popwindow_big, null);
		
		List<AreaVo> list = new ArrayList<AreaVo>();
		// With no city code it returns before any popup exists, so btnClick's null check skips
		// showing one.
		if("".equals(selectedCityVo.getCitycode())){
			return;
		}
		// Loads every district row whose citycode equals the selected city's code.
		list.addAll(AreaDataManager.getInstance().getDb().findAllByWhere(AreaVo.class,"citycode='"+selectedCityVo.getCitycode()+"'"));
		
		ListView userslv = (ListView) view.findViewById(R.id.lv_userlist_big);
		AreaAdapter cl = new AreaAdapter(this, list);
		userslv.setAdapter(cl);
		userslv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position indexes the same list the adapter shows, so that row becomes
				// both the label and the selection.
				areaText.setText(list.get(arg2).getAreaname());
				selectedAreaVo = list.get(arg2);
				areaPopupWindow.dismiss();
			}
		});
		// The popup is half the screen's width and half its height.
		areaPopupWindow = new PopupWindow(view,getWindowManager().getDefaultDisplay().getWidth() / 2,getWindowManager().getDefaultDisplay().getHeight() / 2);
		Resources resources = getBaseContext().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.popup_bg);
		areaPopupWindow.setBackgroundDrawable(drawable);
		areaPopupWindow.setFocusable(true);
	}
	
	private void initCityPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.popwindow_big, null);
		
		List<CityVo> list = new ArrayList<CityVo>();
		// Loads every city row except the one whose citycode is '0590'.
		list.addAll(AreaDataManager.getInstance().getDb().findAllByWhere(CityVo.class,"citycode!='0590'"));
		
		ListView userslv = (ListView) view.findViewById(R.id.lv_userlist_big);
		CityAdapter cl = new CityAdapter(this, list);
		userslv.setAdapter(cl);
		userslv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				cityText.setText(list.get(arg2).getCityname());
				// Picking a city resets the district label and selection, so a district from the
				// previous city cannot be submitted with the new one.
				areaText.setText("区县");
				selectedCityVo = list.get(arg2);
				selectedAreaVo = new AreaVo("","","区县");
				cityPopupWindow.dismiss();
			}
		});
		cityPopupWindow = new PopupWindow(view,getWindowManager().getDefaultDisplay().getWidth() / 2,getWindowManager().getDefaultDisplay().getHeight() / 2);
		Resources resources = getBaseContext().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.popup_bg);
		cityPopupWindow.setBackgroundDrawable(drawable);
		cityPopupWindow.setFocusable(true);
	}
	
	/**
	 * 提交订单
	 */
	public void submitOrder() {
		String urlStr = "";
		// Broadband orders go to KKT_ORDER_PRE. ITV orders go to KKT_ORDER_ITV and add the product
		// name, a fixed price "10" and the unit "元". Any other srcActivity leaves urlStr empty.
		if("BroadbandListActivity".equals(srcActivity)){
			urlStr="KKT_ORDER_PRE";
		}else if("ITVListActivity".equals(srcActivity)){
			urlStr="KKT_ORDER_ITV";
			paramsMap.put("GOODS_NAME",saleProductVo.brandName);
			paramsMap.put("GOODS_PRICE", "10");
			paramsMap.put("GOODS_UNIT", "元");
		}
		// A failure shows the server's message in a toast. A success opens
		// BroadbandOrderSuccessActivity with the OrderVo and srcActivity, and this screen is left
		// open.
		ApiClient.send(urlStr, paramsMap, new SimpleResponseHandler<OrderVo>(activity, OrderVo.class) {
			@Override
			public void onFailure(int statusCode, String error_msg) {
				ToastUtil.showShort(activity, error_msg);
			}

			@Override
			public void onSuccess(OrderVo result) {
				Intent intent = new Intent(activity,
						BroadbandOrderSuccessActivity.class);
				intent.putExtra("orderVo", result);
				intent.putExtra("srcActivity", srcActivity);
				activity.startActivity(intent);
			}
		});
	}
	
	
	
}
