/*
 * Lets the user choose one of three fiber speed-up packages and go on to confirmation. There is no
 * day count, so no "days" extra is sent. initData lines the three views up with the catalog's
 * speed-up packages by position and takes the bound line from the "broadband" extra. A tap on a
 * view moves the highlight and sets selectSpeedupPackage, which buy then forwards.
 */
package com.zenronix.kkt.activity.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class BuyFiberSpeedupPackageActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(click = "selectPackage", id = R.id.llp1)
    LinearLayout llp1;
    @ViewInject(click = "selectPackage", id = R.id.llp2)
    LinearLayout llp2;
    @ViewInject(click = "selectPackage", id = R.id.llp3)
    LinearLayout llp3;

    @ViewInject(click = "buy", id = R.id.btn_buy)
    Button buyBtn;
    @ViewInject(click = "goBack", id = R.id.btn_top_back)
    ImageButton btnTopBack;


    /**
     * Stays -1 until the first tap. selectPackage uses it to clear the previous highlight.
     */
    private int selectIndex = -1;
    private BindBroadbandVo selectBroadband;
    private BuySpeedupPackageVo selectSpeedupPackage;


    private List<BuySpeedupPackageVo> packageList;
    /**
     * Positions 0 to 2 are llp1 to llp3. They have to line up with packageList, because
     * selectPackage reads both lists with one index.
     */
    private List<LinearLayout> packageViewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_fiber_speedup_package);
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
        packageViewList.add(llp1);
        packageViewList.add(llp2);
        packageViewList.add(llp3);
        packageList = SpeedupPackageCatalog.getSpeedupPackages();

        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        selectBroadband = (BindBroadbandVo) params.get("broadband");
    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText("买提速包");
        btnTopBack.setVisibility(View.VISIBLE);
    }


    public void selectPackage(View view) {
        // The tag is parsed as a position, for example "2" for llp3, and then used on both lists.
        int index = Integer.valueOf(view.getTag().toString());
        if (index != selectIndex) {
            // Skipped on the first tap, while selectIndex is still -1.
            if (selectIndex >= 0) {
                packageViewList.get(selectIndex).setSelected(false);
            }
            selectIndex = index;
            packageViewList.get(selectIndex).setSelected(true);
            selectSpeedupPackage = packageList.get(selectIndex);
        }
    }

    public void buy(View view) {
        // No price is computed on this screen. For fiber lines the confirmation screen shows the
        // package price alone.
        if (selectSpeedupPackage == null) {
            ToastUtil.showShort(activity, "请选择需要购买的提速包");
        } else {
            Bundle params = new Bundle();
            params.putSerializable("package", selectSpeedupPackage);
            params.putSerializable("broadband", selectBroadband);
            Intent showSpeedupPackageConfirmIntent = new Intent(this, BuySpeedupPackageConfirmActivity.class);
            showSpeedupPackageConfirmIntent.putExtras(params);
            this.startActivity(showSpeedupPackageConfirmIntent);
        }
    }

    public void goBack(View view) {
        finish();
    }
}
