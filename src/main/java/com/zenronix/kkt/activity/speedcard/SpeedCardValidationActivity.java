/*
 * Checks a speed card number and password against the server, guarded by an image captcha, then
 * opens installation for the returned card. requestVerifyCode fetches a Base64 image plus a
 * session id, and setVerifyCode decodes the image and reveals the captcha row. The session id is
 * stored in JSESSIONID and sent as a Cookie header with KKT_SPEED_CARD_VALIDATE, so the code typed
 * by the user is checked in that session. A failed check may return a fresh captcha and session,
 * which replace the old ones. The toolbar buttons open state search or an external map app, and
 * text watchers show each clear button only while its field has text.
 */
package com.zenronix.kkt.activity.speedcard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ApkDownloader;
import com.zenronix.kkt.common.Base64Utils;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.DialogUtils;
import com.zenronix.kkt.model.SpeedCardValidationVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.DataResponseHandler;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardValidationActivity extends BaseActivity {

	@ViewInject(id = R.id.verifyCodeEdit) EditText verifyCodeEdit;
	@ViewInject(id = R.id.verifyCodeImg) ImageView verifyCodeImg;
	@ViewInject(id = R.id.changeText, click = "btnClick") TextView changeText;
	@ViewInject(id = R.id.speedCardNumEdit) EditText speedCardNumEdit;
	@ViewInject(id = R.id.speedCardNumClearImg, click = "btnClick") ImageButton speedCardNumClearImg;
	@ViewInject(id = R.id.speedCardPwdEdit) EditText speedCardPwdEdit;
	@ViewInject(id = R.id.speedCardPwdClearImg, click = "btnClick") ImageButton speedCardPwdClearImg;
	@ViewInject(id = R.id.validationBtn, click = "btnClick") Button validationBtn;
	@ViewInject(id = R.id.verifyCodeLayout) LinearLayout verifyCodeLayout;
	@ViewInject(id = R.id.btnTopBack, click = "btnClick") ImageButton btnTopBack;
	@ViewInject(id = R.id.btnTopRightTextOption1, click = "btnClick") Button btnTopRightTextOption1;
	@ViewInject(id = R.id.btnTopRightTextOption2, click = "btnClick") Button btnTopRightTextOption2;
	/**
	 * Session id that ties the captcha image to the validation call; each new captcha response
	 * overwrites it.
	 */
	String JSESSIONID;

    private void requestVerifyCode() {
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("test", "test");
		ApiClient.send("KKT_GET_SPEED_VALIDATE_CODE", params, 
				new SimpleResponseHandler<SpeedCardValidationVo>(activity, SpeedCardValidationVo.class) {
					
					@Override
					public void onSuccess(SpeedCardValidationVo data) {
						// An empty or missing image keeps the previous captcha and session.
						if (data != null && data.VALIDATE_INFO != null && data.VALIDATE_INFO.length() > 0) {
							JSESSIONID = data.JSESSIONID;
							setVerifyCode(data.VALIDATE_INFO);
						}
					}
					
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						ToastUtil.showShort(activity, errorMessage);
					}
				});
    }
    
    final void setVerifyCode(String verifyInfo) {
    	// The captcha row starts hidden and appears once the first image arrives.
    	if (verifyCodeLayout.getVisibility() == View.GONE) {
			verifyCodeLayout.setVisibility(View.VISIBLE);
		}
    	// The captcha arrives as Base64 text; it is decoded to bytes and then to a Bitmap.
    	byte[] bytes = Base64Utils.decode(verifyInfo, Base64.DEFAULT);
    	Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    	verifyCodeImg.setImageBitmap(bitmap);
    }
    
    public void btnClick(View v) {
    	if (CommonUtils.isFastClick()) {
			return;
		}
        switch (v.getId()) {
            case R.id.btnTopBack:
                finish();
                break;// 返回
            case R.id.btnTopRightTextOption1:
            	startActivity(new Intent(SpeedCardValidationActivity.this, SpeedCardStateSearchActivity.class));
            	break;
            case R.id.btnTopRightTextOption2:
            	// If the external map package is installed, it is launched directly; otherwise a
            	// dialog offers to download the APK from the URL in the ScteleMap_APK_URL
            	// meta-data.
            	if(CommonUtils.isPackageInstalled(activity, "com.cl.sctelemap")){
					startResApp();
					return;
				}else{
					Dialog dialog = DialogUtils.createTwoButtonDialog(activity,getString(R.string.resource_show_note),R.string.cancel,R.string.download,new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							new ApkDownloader(activity,CommonUtils.getMetaData(activity, "ScteleMap_APK_URL")).startDownload();
						}
					},Gravity.CENTER);
					dialog.show();
				}
            	break;
            case R.id.speedCardNumClearImg:// 清除掉速通卡卡号
            	speedCardNumEdit.setText("");
            	// Makes the field focusable again before requesting focus, so the cursor returns
            	// to the cleared field.
            	speedCardNumEdit.setFocusable(true);      
            	speedCardNumEdit.setFocusableInTouchMode(true);      
            	speedCardNumEdit.requestFocus();
                break;
            case R.id.speedCardPwdClearImg:// 清除掉速通卡密码
            	speedCardPwdEdit.setText("");
            	speedCardPwdEdit.setFocusable(true);      
            	speedCardPwdEdit.setFocusableInTouchMode(true);      
            	speedCardPwdEdit.requestFocus();
                break;
            case R.id.changeText:// 刷新验证码
            	requestVerifyCode();
                break;
            case R.id.validationBtn:// 速通卡验证 
            	String speedCardNum, speedCardPassword, vrifyCode;
            	speedCardNum = speedCardNumEdit.getText().toString();
            	// The card number must be exactly 16 characters and the password exactly 8; the
            	// captcha text is sent without a length check.
            	if (speedCardNum.length() != 16) {
            		ToastUtil.showShort(activity, "请输入16位速通卡卡号");
            		break;
            	}
            	speedCardPassword = speedCardPwdEdit.getText().toString();
            	if (speedCardPassword.length() != 8) {
            		ToastUtil.showShort(activity, "请输入8位速通卡密码");
            		break;
            	}
            	vrifyCode = verifyCodeEdit.getText().toString();
            	Map<String, Object> params = new HashMap<String, Object>();
            	params.put("CARD_NUM", speedCardNum);
            	params.put("CARD_PASSWORD", speedCardPassword);
            	params.put("VALIDATE_CODE", vrifyCode);
            	// Sets the session cookie on the shared client just before sending.
            	ApiClient.getClient().addHeader("Cookie", "JSESSIONID="+JSESSIONID);
            	ApiClient.send("KKT_SPEED_CARD_VALIDATE", 
            			params,
            			new DataResponseHandler<SpeedCardValidationVo>(activity, SpeedCardValidationVo.class) {
							
							@Override
							public void onSuccess(SpeedCardValidationVo data) {
								Intent intent = new Intent(activity, SpeedCardInstallActivity.class);
								// The card info from the response is passed to the install screen
								// as "speedCardVo".
								intent.putExtra("speedCardVo", data.SPEED_CARD_INFO);
								activity.startActivity(intent);
							}
							
							@Override
							public void onFailure(int errorCode, String errorMessage,
									SpeedCardValidationVo data) {
								ToastUtil.showShort(activity, errorMessage);
								// The error response can carry a new captcha, which replaces the
								// old image and session so the user can try again.
								if (data != null && data.VALIDATE_INFO != null && data.VALIDATE_INFO.length() > 0) {
									JSESSIONID = data.JSESSIONID;
									setVerifyCode(data.VALIDATE_INFO);
								}
							}
						});
                break;
        }
    }
    
    @Override
    protected void initView() {
    	super.initView();
    	speedCardNumEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field's current text, so the clear button hides as soon as the field
				// becomes empty.
				if (speedCardNumEdit.getText().toString().length() > 0) {
					speedCardNumClearImg.setVisibility(View.VISIBLE);
				} else {
					speedCardNumClearImg.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
    	
    	speedCardPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (speedCardPwdEdit.getText().toString().length() > 0) {
					speedCardPwdClearImg.setVisibility(View.VISIBLE);
				} else {
					speedCardPwdClearImg.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_speedcard_validation);
    	ActivityStack.addActivity(this);
    }


    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityStack.removeActivity(this);
    }
    

}
