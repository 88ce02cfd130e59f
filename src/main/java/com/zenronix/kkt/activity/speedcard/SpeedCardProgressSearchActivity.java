/*
 * Collects a phone number and an image captcha, then queries KKT_ECP_ORDER_LIST and opens the list
 * screen when orders come back. A captcha is fetched on every onResume and on the "change" tap.
 * The JSESSIONID returned with each captcha is stored and sent back as a Cookie header on the next
 * search. Empty or failed searches that return a new VALIDATE_INFO replace both the image and the
 * stored session id. srcActivity, read in initView, selects the instruction text and the IS_MSTY
 * and ORDER_TYPE values sent with the query.
 */
package com.zenronix.kkt.activity.speedcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.beltetix.utils.ValidateUtils;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.Base64Utils;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.EcpOrderStateResultList;
import com.zenronix.kkt.model.LatnVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.DataResponseHandler;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardProgressSearchActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btn_top_back, click = "btnClick")
	ImageButton btnTopBack;

	@ViewInject(id = R.id.instructionsText)
	TextView instructionsText;
	@ViewInject(id = R.id.phoneEdit)
	EditText phoneEdit;
	@ViewInject(id = R.id.verifyCodeEdit)
	EditText verifyCodeEdit;
	@ViewInject(id = R.id.verifyCodeImg)
	ImageView verifyCodeImg;

	@ViewInject(id = R.id.phoneClearImg, click = "btnClick")
	ImageButton phoneClearImg;
	@ViewInject(id = R.id.changeText, click = "btnClick")
	TextView changeText;
	@ViewInject(id = R.id.searchBtn, click = "btnClick")
	Button searchBtn;
	
	/**
	 * Session id sent back as the cookie on searches; set each time a response carries a new
	 * captcha.
	 */
	String JSESSIONID;
	String srcActivity = "";

	private void querySpeedCardOrderList(){
		final String phoneStr = phoneEdit.getText().toString();//电话
		String verifyCodeStr = verifyCodeEdit.getText().toString();//验证码
		// Checks run in order (empty phone, phone format, empty code); the first failure shows a
		// toast and nothing is sent.
		if (TextUtils.isEmpty(phoneStr)) {
			ToastUtil.showShort(activity, "请输入您办理宽带时留下的手机号码");
		} else if (!ValidateUtils.isMobile(phoneEdit.getText().toString())) {
			ToastUtil.showShort(activity, "输入的手机号码有误，请重新输入");
		} else if (TextUtils.isEmpty(verifyCodeStr)) {
			ToastUtil.showShort(activity, "请输入验证码");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("QRYPHONE", phoneStr);
			params.put("VALIDATE_CODE", verifyCodeStr);
			params.put("VALIDATE_FLAG", "1");
			//根据来源判断不同的类别
			if("SpeedCardSelectCity".equals(srcActivity)){
				params.put("IS_MSTY", "1");
				params.put("ORDER_TYPE", "速通卡");
			} else if("AcceptScheduleQueryActivity".equals(srcActivity)){
				//受理单来源的时候类别为 全部
				params.put("IS_MSTY", "0");
				params.put("ORDER_TYPE", "");
			}
			//先添加headers再发送请求
			ApiClient.getClient().addHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			ApiClient.send("KKT_ECP_ORDER_LIST", params,
					new DataResponseHandler<EcpOrderStateResultList>(
							activity, EcpOrderStateResultList.class) {

						public void onSuccess(EcpOrderStateResultList data) {
							if (data != null) {
								// Hands the phone, the whole result and srcActivity to the list
								// screen, which shows this result as its first page without
								// another request.
								if (data.ORDER_LIST.size() > 0) {
									Intent intent = new Intent(activity, SpeedCardProgressListActivity.class);
									intent.putExtra("phone", phoneStr);
									intent.putExtra("ecpOrderStateResultList",data);
									intent.putExtra("srcActivity",srcActivity);
									activity.startActivity(intent);									

								} else {
									ToastUtil.showShort(activity, "抱歉，未查询到数据");
									// An empty result can carry a replacement captcha, and then
									// the image and the session id are updated together.
									if(data.VALIDATE_INFO != null && data.VALIDATE_INFO.length() > 0){
										JSESSIONID = data.JSESSIONID;
										setVerifyCode(data.VALIDATE_INFO);
									}
								}
							} else {
								ToastUtil.showShort(activity, "抱歉，未查询到数据");
							}
						}

						public void onFailure(int errorCode, String msg,
								EcpOrderStateResultList data) {
							ToastUtil.showShort(activity, msg);
							// data can be null on failure, so it is checked before a new captcha
							// is taken from it.
							if(data != null && data.VALIDATE_INFO != null && data.VALIDATE_INFO.length() > 0){
								JSESSIONID = data.JSESSIONID;
								setVerifyCode(data.VALIDATE_INFO);
							}
						}
					});
		}		
	}

	public void btnClick(View v) {
		if(CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_top_back:
			this.finish();
			break;
		case R.id.searchBtn:
			querySpeedCardOrderList();
			break;
		case R.id.phoneClearImg:	
			phoneEdit.setText("");
			break;
		case R.id.changeText:
			requestVerifyCode();			
			break;
		default:
			break;
		}

	}

	@Override
	protected void initView() {
		super.initView();
		srcActivity = getIntent().getExtras().getString("srcActivity");
		tvTopTitle.setText(R.string.speed_card_progress_title_1);
		btnTopBack.setVisibility(View.VISIBLE);
		if("SpeedCardSelectCity".equals(srcActivity)){
			instructionsText.setText("输入手机号码即可查询最近一个月速通卡订单");
		} else if("AcceptScheduleQueryActivity".equals(srcActivity)){
			instructionsText.setText("输入手机号码即可查询最近一年全部订单");
		}
		phoneEdit.addTextChangedListener(new TextWatcher() {

			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The clear button shows only while the phone field holds text.
				if (phoneEdit.getText().toString().length() > 0) {
					phoneClearImg.setVisibility(View.VISIBLE);
				} else {
					phoneClearImg.setVisibility(View.GONE);
				}
			}

			
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecp_order_state_search);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	
	private LatnVo latnVo;
	
	/**
	 * Fetches a captcha image and its session id; a success that lacks VALIDATE_INFO counts as a
	 * load failure and asks the user to tap for another.
	 */
	private void requestVerifyCode(){
		// 请求验证码
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("test", "test");
		ApiClient.send("KKT_GET_TY_VALIDATE_CODE", params,
				new SimpleResponseHandler<EcpOrderStateResultList>(
						activity, EcpOrderStateResultList.class) {

					public void onSuccess(EcpOrderStateResultList data) {
						if (data != null && data.VALIDATE_INFO != null && data.VALIDATE_INFO.length() > 0) {
							JSESSIONID = data.JSESSIONID;
							setVerifyCode(data.VALIDATE_INFO);
						} else {
							ToastUtil.showShort(activity, "抱歉，验证码加载失败，请点击‘看不清换一张’");
						}
					}

					public void onFailure(int errorCode, String msg) {
						ToastUtil.showShort(activity, msg);
					}

				});		
	}
	
	final void  setVerifyCode(String verifyCode){
		// 解码并显示验证码图片
		byte[] img = Base64Utils.decode(verifyCode, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
		verifyCodeImg.setImageBitmap(bitmap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen, for example back from the list screen, shows an empty code
		// field and a new captcha image.
		verifyCodeEdit.setText("");
		requestVerifyCode();
	}

}
