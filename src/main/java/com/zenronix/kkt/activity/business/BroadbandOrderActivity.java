/*
 * Collects a broadband or ITV reservation for the product passed in by the launching list screen,
 * submits it, and then opens the success page. onCreate reads the product, the city and the source
 * screen name from the intent. initData fills the product summary and builds the district popup
 * for that city from the local area database. Tapping the order button runs checkFrom, which
 * validates the form and fills paramsMap only when every check passes. submitOrder then adds
 * source-specific fields and sends that map, so it must only run after a passing checkFrom.
 */
package com.zenronix.kkt.activity.business;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

/**
 * 宽带订单页面
 */
public class BroadbandOrderActivity extends BaseActivity{

	/**
	 * Product chosen on the previous screen; its name, price, bandwidth and business type feed the
	 * display, and its brandId becomes the GOODS_ID parameter.
	 */
	private SaleProductVo saleProductVo;
	private CityVo cityVo;
	
	@ViewInject(id=R.id.broadband_order_name)
	TextView brandNameText;
	@ViewInject(id=R.id.broadband_order_postal_info)
	TextView postalInfoText;
	@ViewInject(id=R.id.remark_now_text)
	TextView remarkText;
	@ViewInject(id=R.id.top_title)
	TextView tvTopTitle;
	@ViewInject(id=R.id.top_back_btn,click="btnClick")
	ImageButton btnTopBack;
	
	@ViewInject(id=R.id.broadband_order_city)
	TextView cityText;
	@ViewInject(id=R.id.broadband_order_area,click="btnClick")
	LinearLayout areaLayout;
	
	@ViewInject(id=R.id.broadband_order_area_text)
	TextView areaText;
	@ViewInject(id=R.id.broadband_order_host_address)
	EditText addressEdit;
	@ViewInject(id=R.id.broadband_order_host_name)
	EditText hostNameEdit;
	@ViewInject(id=R.id.broadband_order_host_id)
	EditText identityNumEdit;
	@ViewInject(id=R.id.broadband_order_host_phone)
	EditText hostPhoneEdit;
	@ViewInject(id=R.id.broadband_order_order,click="btnClick")
	Button orderNowBtn;
	
	/**
	 * Current picks read by validation and the request. onCreate replaces the city with the
	 * intent's cityVo when extras exist, and the area is replaced only when the user taps an entry
	 * in the district popup.
	 */
	CityVo selectedCityVo = new CityVo("市州","");
	AreaVo selectedAreaVo = new AreaVo("","","区县");
	PopupWindow cityPopupWindow;
	PopupWindow areaPopupWindow;
	
	/**
	 * Request parameters, rebuilt from scratch on every passing checkFrom and extended by
	 * submitOrder.
	 */
	private Map<String, Object> paramsMap;
	/**
	 * Name of the screen that opened this one; submitOrder and the success page both branch on it.
	 */
	String srcActivity;
	
	public void btnClick(View v){
		switch(v.getId()){
			case R.id.top_back_btn:
				finish();
				break;
			case R.id.broadband_order_area:
				areaPopupWindow.showAsDropDown(areaLayout);
				break;
			// Validation shows its own toast on failure, so nothing is sent unless every check
			// passes.
			case R.id.broadband_order_order:
				boolean hasPass = checkFrom();
				if(hasPass){
					submitOrder();
				}
				break;
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast: city,
	 * district, address, owner name, ID number present, phone present, ID format, phone format.
	 * Returns true only after paramsMap has been built.
	 */
	public boolean checkFrom(){
		boolean hasPass = false;
		if(selectedCityVo == null || TextUtils.isEmpty(selectedCityVo.getCitycode())){//请选择市州
			ToastUtil.showShort(activity, "请选择市州");
		}else if(selectedAreaVo == null || TextUtils.isEmpty(selectedAreaVo.getAreacode())){//请选择区县
			ToastUtil.showShort(activity, "请选择区县");
		}else if(TextUtils.isEmpty(addressEdit.getText().toString())){//请输入详细地址
			ToastUtil.showShort(activity, "请输入详细地址");
		}else if(addressEdit.getText() != null && "".equals(addressEdit.getText().toString().trim())){
			ToastUtil.showShort(activity, "详细地址不能出现空格");
		}else if(addressEdit.getText().toString().length()>40){//详细地址长度不能超过40个字
			ToastUtil.showShort(activity, "详细地址长度不能超过40个字");
		}else if(TextUtils.isEmpty(hostNameEdit.getText().toString())){//请输入机主姓名
			ToastUtil.showShort(activity, "请输入机主姓名");
		}else if(hostNameEdit.getText() != null && "".equals(hostNameEdit.getText().toString().trim())){
			ToastUtil.showShort(activity, "机主姓名不能出现空格");
		}else if(hostNameEdit.getText().toString().length()>25){//机主姓名长度不能超过25个字
			ToastUtil.showShort(activity, "机主姓名长度不能超过25个字");
		}else if(TextUtils.isEmpty(identityNumEdit.getText().toString())){//请输入身份证号码
			ToastUtil.showShort(activity, "请输入身份证号码");
		}else if(TextUtils.isEmpty(hostPhoneEdit.getText().toString())){//请输入联系手机
			ToastUtil.showShort(activity, "请输入联系手机");
		}else if(identityNumEdit.getText().toString().length()>0 && !ValidateUtils.isCardId(identityNumEdit.getText().toString())){
			ToastUtil.showShort(activity, "输入的身份证号码有误请重新输入");
		}else if(!ValidateUtils.isMobile(hostPhoneEdit.getText().toString())){
			ToastUtil.showShort(activity, "输入的手机号码有误，请重新输入");
		}else{
			paramsMap = new HashMap<String, Object>();
			// Without a login, the user fields are sent as empty strings rather than left out.
			if(KKTApplication.getInstance().getLoginInfo()!=null){
				paramsMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
				paramsMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
			}
			else{
				paramsMap.put("USER_ID", "");
				paramsMap.put("LOGIN_PROOF", "");
			}
			paramsMap.put("USER_CITY", selectedCityVo.getCitycode());//地市
			paramsMap.put("USER_DISTRICT", selectedAreaVo.getAreacode());//区县
			// City name, district name and free-text address are joined by single spaces; for
			// example city "A", district "B" and address "12 Road" give "A B 12 Road".
			paramsMap.put("USER_ADDRESS", new StringBuilder(String.valueOf(selectedCityVo.getCityname())).append(" ").append(selectedAreaVo.getAreaname()).append(" ").append(addressEdit.getText().toString()).toString());//地址
			paramsMap.put("IDENTITY_NUM", identityNumEdit.getText().toString());//身份证号码
			paramsMap.put("HOST_PHONE", hostPhoneEdit.getText().toString());
			paramsMap.put("HOST_NAME", hostNameEdit.getText().toString());
			paramsMap.put("GOODS_ID", saleProductVo.brandId);
			paramsMap.put("HARD_NUM", CommonUtils.getDeviceId2(this));
			hasPass = true;
		}
		return hasPass;
	}
	
	/**
	 * 获取业务类型
	 */
	public String getBusinessType(String busType){
		String businessType = "";
		if("0".equals(busType)){
			businessType = "宽带";
		}else if("1".equals(busType)){
			businessType = "宽带+手机";
		}else if("2".equals(busType)){
			businessType = "宽带+电视";
		}else if("3".equals(busType)){
			businessType = "宽带+手机+电视";
		}
		return businessType;
	}
	@Override
	protected void initData() {
		super.initData();
		
		brandNameText.setText(saleProductVo.brandName);
		// The price line is cleared only when both parts are blank. If only one is set, the other
		// prints as empty.
		if((saleProductVo.postalInfo == null || "".equals(saleProductVo.postalInfo.trim()))&&(saleProductVo.postalUnit == null || "".equals(saleProductVo.postalUnit.trim()))){
			postalInfoText.setText("");
		}else{
			// Both parts are joined with a yuan sign and a slash; for example postalInfo "100" and
			// unit "M" give "￥100/M", and the red span then covers the whole string.
			String postalInfo = "￥"+(saleProductVo.postalInfo == null ? "" : saleProductVo.postalInfo)+"/"+(saleProductVo.postalUnit == null ? "" : saleProductVo.postalUnit);
			SpannableStringBuilder ssb = new SpannableStringBuilder(postalInfo);
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, postalInfo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			postalInfoText.setText(ssb);
		}
		// A null city name becomes empty so that it can both display and take part in the
		// all-empty remark test.
		String cityName = cityVo.getCityname()==null?"":cityVo.getCityname();
		cityText.setText(cityName);
		
		String bandWidth = saleProductVo.bandWidth == null?"":saleProductVo.bandWidth;
		String businessType = getBusinessType(saleProductVo.busType);
		// The remark reads 无 only when city, bandwidth and business type are all empty. Otherwise
		// the parts are joined by two spaces, so city "A", empty bandwidth and busType "0" give
		// "备注：A    宽带".
		if("".equals(cityName)&& "".equals(bandWidth) && "".equals(businessType)){
			remarkText.setText("备注：无");
		}else{
			remarkText.setText("备注："+cityName+"  "+bandWidth+"  "+getBusinessType(saleProductVo.busType));
		}
		// Built here, once selectedCityVo holds the city from the intent, because the district
		// list is queried by that city's code.
		initAreaPopuptWindow();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText("预约办理");
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// cityVo drives the display. selectedCityVo starts as the same extra and is what
			// validation and the district query read.
			saleProductVo = (SaleProductVo) bundle.get("saleProductVo");
			cityVo = (CityVo) bundle.get("cityVo");
			selectedCityVo = (CityVo) bundle.get("cityVo");
			srcActivity = bundle.getString("srcActivity");
		}
		setContentView(R.layout.activity_broadband_order);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	private void initCityPopupWindow(){//获取市州
        View layout = getLayoutInflater().inflate(
                R.layout.popup_window_view, null);
        final List<CityVo> list = new ArrayList<CityVo>();
        list.addAll(AreaDataManager.getInstance().getDb().findAllByWhere(CityVo.class, "citycode!='0590'"));
        ListView listview = (ListView) layout.findViewById(R.id.popup_listview);

        CityAdapter ma = new CityAdapter(this, list);
        listview.setAdapter(ma);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	cityText.setText(list.get(position).getCityname());
            	areaText.setText("区县");
            	selectedCityVo = list.get(position);
            	selectedAreaVo = new AreaVo("","","区县");
                cityPopupWindow.dismiss();
            }
        });

        cityPopupWindow = new PopupWindow(layout, getWindowManager()
                .getDefaultDisplay().getWidth() / 2, getWindowManager()
                .getDefaultDisplay().getHeight() / 2);
        Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.popup_window_bg);
        cityPopupWindow.setBackgroundDrawable(drawable);
        cityPopupWindow.setFocusable(true);
	}
	
	/**
	 * Loads the districts whose citycode equals the selected city's code from the local area
	 * database into a popup; choosing one updates the label and selectedAreaVo. The popup is
	 * created only when the city code is not empty.
	 */
	private void initAreaPopuptWindow(){//获取区县列表
        View layout = getLayoutInflater().inflate(
                R.layout.popup_window_view, null);
        final List<AreaVo> list = new ArrayList<AreaVo>();
        if(!"".equals(selectedCityVo.getCitycode())){
	        list.addAll(AreaDataManager.getInstance().getDb().findAllByWhere(AreaVo.class,
	        		"citycode='"+selectedCityVo.getCitycode()+"'"));
	        
	        ListView listview = (ListView) layout.findViewById(R.id.popup_listview);
	        AreaAdapter ma = new AreaAdapter(this, list);
	        listview.setAdapter(ma);
	        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) {
	            	areaText.setText(list.get(position).getAreaname());
	            	selectedAreaVo = list.get(position);
	                areaPopupWindow.dismiss();
	            }
	        });
	        // The popup is half the display's width and height. A background drawable together
	        // with focusable lets a tap outside it or the back key close it.
	        areaPopupWindow = new PopupWindow(layout, getWindowManager()
	                .getDefaultDisplay().getWidth() / 2, getWindowManager()
	                .getDefaultDisplay().getHeight() / 2);
	        Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.popup_window_bg);
	        areaPopupWindow.setBackgroundDrawable(drawable);
	        areaPopupWindow.setFocusable(true);
        }
	}
	
	public void submitOrder(){
		String url = "";
		// The endpoint name depends on which list screen opened this page.
		if("BroadbandListActivity".equals(srcActivity)){
			url = "KKT_ORDER_PRE";
		}
		else if("ITVListActivity".equals(srcActivity)){
			// ITV orders also carry the product name and a fixed price of 10 with unit 元.
			url = "KKT_ORDER_ITV";
			paramsMap.put("GOODS_NAME", this.saleProductVo.brandName);
			paramsMap.put("GOODS_PRICE", "10");
			paramsMap.put("GOODS_UNIT", "元");
		}
		// On failure, the server message is shown and this page stays open. On success, the
		// confirmation page opens with the order and the source name, so it can return to the
		// matching list.
		ApiClient.send(url, paramsMap, new SimpleResponseHandler<OrderVo>(activity, OrderVo.class) {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtil.showShort(activity, strMsg);
			}
			
			@Override
			public void onSuccess(OrderVo data) {
				Intent intent = new Intent(activity, BroadbandOrderSuccessActivity.class);
				intent.putExtra("orderVo", data);
				intent.putExtra("srcActivity", srcActivity);
				activity.startActivity(intent);
			}
		});
	}
}
