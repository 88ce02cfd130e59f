/*
 * Shows a summary of the chosen speed-up package and bound line, then takes the business password
 * and places the order. initData reads the package, the line and, for ADSL lines, the day count
 * from the extras. It builds one price text that both the price view and the pay tip use. pay
 * opens a password dialog built once in initView, or sends the user to set a password when none is
 * stored. The dialog's confirm button calls requestAdslPay or requestFiberPay according to the
 * line's adslType, and on success each opens the success screen with its own share text.
 */
package com.zenronix.kkt.activity.broadband;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.model.BuySpeedupPackageVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class BuySpeedupPackageConfirmActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(id = R.id.tv_package_name)
    TextView tvPackageName;

    @ViewInject(id = R.id.tv_buy_days)
    TextView tvBuyDays;
    @ViewInject(id = R.id.tv_price)
    TextView tvPrice;
    @ViewInject(id = R.id.tv_broadband_name)
    TextView tvBroadbandName;
    @ViewInject(id = R.id.tv_broadband_code)
    TextView tvBroadbandCode;

    @ViewInject(id = R.id.tv_pay_tip)
    TextView tvPayTip;


    @ViewInject(click = "pay", id = R.id.btn_pay)
    Button payBtn;
    @ViewInject(click = "goBack", id = R.id.btn_top_back)
    ImageButton btnTopBack;


    private BuySpeedupPackageVo selectSpeedupPackage;
    /**
     * Set only for ADSL lines. For other lines it keeps its default 0.
     */
    private int buyDays;
    BindBroadbandVo selectBroadband;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_speedup_package_confirm);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initData() {
        super.initData();


        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        selectBroadband = (BindBroadbandVo) params.get("broadband");
        selectSpeedupPackage = (BuySpeedupPackageVo) params.get("package");
        // equals is called on adslType directly, so the line passed in must carry a non-null type.
        if (selectBroadband.adslType.equals("20")) {
            buyDays = params.getInt("days");
        }


        tvPackageName.setText(selectSpeedupPackage.name);


        // ADSL ("20") is charged per day, fiber ("10") at a fixed price
        String priceString = "";
        if (selectBroadband.adslType.equals("20")) {
            BigDecimal price = new BigDecimal(selectSpeedupPackage.price);
            BigDecimal days = new BigDecimal(buyDays);
            // Worked example: a price of 0.5 and 7 days gives 3.50, which doubleValue shows as
            // "￥3.5".
            priceString = "￥" + price.multiply(days).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tvPrice.setText(priceString);
            tvBuyDays.setText(buyDays + "天");
        } else if (selectBroadband.adslType.equals("10")) {
            priceString = "￥" + new BigDecimal(selectSpeedupPackage.price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tvPrice.setText(priceString);
        }


        tvBroadbandName.setText(selectBroadband.adslName);
        tvBroadbandCode.setText(selectBroadband.adslCode);
        // priceString is reused, so the amount in the tip is the same text as the price shown
        // above.
        tvPayTip.setText(new StringBuilder("温馨提示：").append("本次操作将从您的账户中扣除").append(priceString).toString());
    }

    /**
     * The input field and dialog are created once in initView and reused on each tap of pay.
     */
    EditText etInput;
    private AlertDialog dialog;

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText("核对订单");
        btnTopBack.setVisibility(View.VISIBLE);
        etInput = new EditText(activity);
        // The combined flags give a single-line text field whose characters are masked.
        etInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        dialog = new AlertDialog.Builder(this)
                .setTitle("请输入业务办理密码")
                .setView(etInput)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputText = etInput.getText().toString();

                        // Empty input only shows a toast and sends no request.
                        if (TextUtils.isEmpty(inputText)) {
                            ToastUtil.showShort(activity,"请输入支付密码");
                        } else {
                            dialog.dismiss();
                            // This is the same adslType test as in initData. Any other type sends
                            // nothing.
                            if (selectBroadband.adslType.equals("20")) {
                                requestAdslPay(inputText);
                            } else if (selectBroadband.adslType.equals("10")) {
                                requestFiberPay(inputText);
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();

    }

    public void goBack(View view) {
        finish();
    }

    public void pay(View view) {

        // The stored pay password is only tested for being set. The entered text goes to the
        // server and is not compared here.
        boolean payPasswordSettedFlag = !TextUtils.isEmpty(KKTApplication.getInstance().getLoginInfo().userInfo.payPassword);

        if (payPasswordSettedFlag) {
            // Cleared so that a previous entry is not sent again.
            etInput.setText("");
            dialog.show();
        } else {
            // Only the package and line are forwarded, not the day count.
            Bundle params = new Bundle();
            params.putSerializable("package", selectSpeedupPackage);
            params.putSerializable("broadband", selectBroadband);


            Intent setBusinessPasswordIntent = new Intent(this, SetBusinessPasswordActivity.class);
            setBusinessPasswordIntent.putExtras(params);
            startActivity(setBusinessPasswordIntent);
        }

    }


    /**
     * Sends the fiber order with the user's mobile number, login proof, line number, area code and
     * id, package code and password; GRAB_LOG_ID goes as an empty string. On failure the server's
     * message is toasted. On success the success screen receives share_content_8 as its share
     * text.
     */
    final void requestFiberPay(String password) {
        String action = "KKT_MY_UPS_ORDER";


        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);

        params.put("ADSL_NBR", selectBroadband.adslCode);
        params.put("AREA_CODE", selectBroadband.areaCode);
        params.put("AREA_ID", selectBroadband.areaId);
        params.put("UPS_ID", selectSpeedupPackage.code);
        params.put("GRAB_LOG_ID", "");
        params.put("PAY_PASS", password);


        ApiClient.send(action, params, new SimpleResponseHandler(activity) {
            @Override
            public void onFailure(int responseCode, String message) {
                ToastUtil.showShort(activity, message);
            }

            @Override
            public void onSuccess(Object result) {
                Intent showSpeedupPackageSuccessIntent = new Intent(activity, BuySpeedupPackageSuccessActivity.class);
                showSpeedupPackageSuccessIntent.putExtra("share", getString(R.string.share_content_8));
                startActivity(showSpeedupPackageSuccessIntent);
            }
        });
    }


    /**
     * Works like requestFiberPay, but leaves out AREA_ID, adds ORDER_DAYS, and passes
     * share_content_7 on success.
     */
    final void requestAdslPay(String password) {
        String action = "KKT_ADSL_UPS_ORDER";


        Map<String, Object> params = new LinkedHashMap<>();
        params.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        params.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);

        params.put("ADSL_NBR", selectBroadband.adslCode);
        params.put("AREA_CODE", selectBroadband.areaCode);
        params.put("UPS_ID", selectSpeedupPackage.code);
        // Appending "" turns the int into text, for example 7 becomes "7".
        params.put("ORDER_DAYS", buyDays + "");
        params.put("PAY_PASS", password);


        ApiClient.send(action, params, new SimpleResponseHandler(activity) {
            @Override
            public void onFailure(int responseCode, String message) {
                ToastUtil.showShort(activity, message);
            }

            @Override
            public void onSuccess(Object result) {
                Intent showSpeedupPackageSuccessIntent = new Intent(activity, BuySpeedupPackageSuccessActivity.class);
                showSpeedupPackageSuccessIntent.putExtra("share", getString(R.string.share_content_7));
                startActivity(showSpeedupPackageSuccessIntent);
            }
        });
    }
}
