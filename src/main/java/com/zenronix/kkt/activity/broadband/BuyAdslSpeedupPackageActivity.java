/*
 * Lets the user pick one of two short-term speed-up packages for an ADSL line, enter a number of
 * days and see the running cost before going on to confirmation. initData pairs the two package
 * views with the catalog list by position. It also reads the bound line from the launching
 * intent's "broadband" extra. Tapping a package and editing the day count both end in calcAmount,
 * which reads the current selection and the text field. buy checks the day count and selection,
 * then passes the package, line and days to the confirmation screen.
 */
package com.zenronix.kkt.activity.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.catalog.SpeedupPackageCatalog;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.model.BuySpeedupPackageVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class BuyAdslSpeedupPackageActivity extends BaseActivity {


    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(id = R.id.container)
    LinearLayout container;

    @ViewInject(click = "selectPackage", id = R.id.tv_package2m)
    TextView tvPackage2M;
    @ViewInject(click = "selectPackage", id = R.id.tv_package4m)
    TextView tvPackage4M;

    @ViewInject(id = R.id.et_number)
    EditText etNumber;
    @ViewInject(id = R.id.tv_amount)
    TextView tvAmount;

    @ViewInject(click = "buy", id = R.id.btn_buy)
    Button buyBtn;
    @ViewInject(click = "goBack", id = R.id.btn_top_back)
    ImageButton btnTopBack;


    /**
     * Index shared by packageViewList and packageList. The value -1 means nothing is chosen yet,
     * so the first tap has no previous view to deselect.
     */
    private int selectIndex = -1;
    private BindBroadbandVo selectBroadband;
    private BuySpeedupPackageVo selectSpeedupPackage;


    /**
     * selectPackage reads this list and packageViewList with the same index, so entry i here is
     * the package shown by view i there.
     */
    private List<BuySpeedupPackageVo> packageList;
    private List<TextView> packageViewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_adsl_speedup_package);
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
        packageViewList = new ArrayList<>();
        packageViewList.add(tvPackage2M);
        packageViewList.add(tvPackage4M);
        packageList = SpeedupPackageCatalog.getShortTermSpeedupPackages();
        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        // The extras are read without a null check, so the launching screen has to supply a Bundle
        // with a "broadband" entry.
        selectBroadband = (BindBroadbandVo) params.get("broadband");


        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep the number of days within 3-90
                if (s.length() > 1 && Integer.valueOf(s.toString()) <3) {
                    // setText runs this listener again with the clamped text. That text is in
                    // range, so it reaches calcAmount. setSelection puts the cursor back at the
                    // end. A single digit is left as typed, so 10-29 can be entered; buy rejects
                    // 1 or 2 days. Two digits below 3, such as "02", become "3" at once.
                    etNumber.setText("3");
                    etNumber.setSelection("3".length());
                } else if (!s.toString().equals("") && Integer.valueOf(s.toString()) > 90) {
                    etNumber.setText("90");
                    etNumber.setSelection("90".length());
                } else {
                    // Empty text and in-range values land here. With an empty field, calcAmount
                    // shows the per-day price instead of a total.
                    calcAmount();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText("买提速包");
        btnTopBack.setVisibility(View.VISIBLE);
    }

    public void selectPackage(View view) {
        // The view's tag holds its position as text, for example "1" for the 4M view, and that
        // number indexes both lists.
        int index = Integer.valueOf(view.getTag().toString());
        // Tapping the package that is already selected does nothing, so a tap can't clear the
        // selection.
        if (index != selectIndex) {
            if (selectIndex >= 0) {
                packageViewList.get(selectIndex).setSelected(false);
            }
            selectIndex = index;
            packageViewList.get(selectIndex).setSelected(true);
            selectSpeedupPackage = packageList.get(selectIndex);
            calcAmount();
        }
    }

    /**
     * Without a package this only shows a toast. That also happens on every keystroke if days are
     * typed before any package is picked.
     */
    final void calcAmount() {
        if (selectSpeedupPackage == null) {
            ToastUtil.showShort(activity, "请选择需要购买的提速包");
        } else {
            String numStr = etNumber.getText().toString();
            if (TextUtils.isEmpty(numStr)) {
                // No days entered yet: show the price per day
                String amountStr = "￥" + new BigDecimal(selectSpeedupPackage.price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "/天";
                tvAmount.setText(amountStr);
            } else {
                // Worked example: a price of 1.5 and 10 days gives 15.00 after half-up rounding to
                // two places. doubleValue then prints it as "￥15.0".
                BigDecimal price = new BigDecimal(selectSpeedupPackage.price);
                BigDecimal buyDays = new BigDecimal(numStr);

                String amountStr = "￥" + price.multiply(buyDays).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tvAmount.setText(amountStr);
            }
        }
    }

    public void buy(View view) {
        String numStr = etNumber.getText().toString();

        if (TextUtils.isEmpty(numStr)) {
            ToastUtil.showShort(activity, "请输入购买天数");
        } else {
            int num = Integer.parseInt(numStr);
            // The range is checked before the package, so with bad days and no package only the
            // days toast appears.
            if (num < 3 || num > 90) {
                ToastUtil.showShort(activity, "请输入3-90之间任意整数");
            } else {
                if (selectSpeedupPackage == null) {
                    ToastUtil.showShort(activity, "请选择需要购买的提速包");
                } else {
                    Bundle params = new Bundle();
                    params.putSerializable("package", selectSpeedupPackage);
                    params.putSerializable("broadband", selectBroadband);
                    // Only this screen sends "days". The confirmation screen reads it only for
                    // ADSL lines.
                    params.putInt("days", num);

                    Intent showSpeedupPackageConfirmIntent = new Intent(this, BuySpeedupPackageConfirmActivity.class);
                    showSpeedupPackageConfirmIntent.putExtras(params);
                    this.startActivity(showSpeedupPackageConfirmIntent);
                }
            }
        }
    }


    public void goBack(View view) {
        finish();
    }
}
