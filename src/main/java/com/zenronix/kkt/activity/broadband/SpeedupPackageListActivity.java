/*
 * Shows the speedup packages of the logged-in user's bound broadband accounts. initData reads the
 * user's accounts, selects the first one and requests its packages. The response is filtered to
 * states "1" and "2", each package is given the response's used time, and the result is shown
 * through UpsTimerAdapter for adslType "10" or SpeedupPackageAdapter for "20".
 * updateSpeedupPackageShow then shows exactly one of three views: the no-broadband prompt, the
 * empty-package prompt or the list. The account dialog, pull-to-refresh and a successful return
 * from the add-account screen all reload through requestMySpeedupPackageList, which reads and
 * replaces the shared fields selectBroadband, speedupPackageList and adapter.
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
import com.zenronix.kkt.activity.business.BroadbandListActivity;
import com.zenronix.kkt.activity.my.BroadbandAccountAddActivity;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.adapter.speedup.SpeedupPackageAdapter;
import com.zenronix.kkt.adapter.speedup.UpsTimerAdapter;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.model.SpeedupPackageList;
import com.zenronix.kkt.model.SpeedupPackageVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.BroadbandSelectDialog;
import com.zenronix.kkt.widget.BroadbandSelectListener;
import com.zenronix.kkt.widget.xlist.XListView;
import com.zenronix.kkt.widget.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的加速包列表
 * 如果没有绑定宽带，则显示提示绑定宽带；如果绑定多个宽带，需选择宽带；如果绑定宽带的加速包列表为空，则显示提示购买加速
 */
public class SpeedupPackageListActivity extends BaseActivity implements XListViewListener {

    /**
     * Each field is bound to the view with the given id, and a click value names the public method
     * that handles taps on that view, so renaming goBack, addBroadband and the other handlers
     * means changing these strings too.
     */
    @ViewInject(id = R.id.tvTopTitle)
    TextView tvTopTitle;
    @ViewInject(click = "goBack", id = R.id.btnTopBack)
    ImageButton btnTopBack;
    @ViewInject(id = R.id.lvSpeedupPackageList)
    XListView lvSpeedupPackageList;
    @ViewInject(click = "addBroadband", id = R.id.btnAddBroadband)
    Button btnAddBroadband;
    @ViewInject(click = "installBroadband", id = R.id.tvInstallBroadband)
    TextView tvInstallBroadband;

    @ViewInject(id = R.id.llNoBroadband)
    LinearLayout llNoBroadband;//未绑定宽带
    @ViewInject(id = R.id.llSpeedupPackageNone)
    LinearLayout llSpeedupPackageNone;//宽带加速包为空

    @ViewInject(click = "buySpeedupPackage", id = R.id.btnBuySpeedupPackage)
    Button btnBuySpeedupPackage;
    @ViewInject(click = "showBroadbandList", id = R.id.tvSelectBroadband)
    TextView tvSelectBroadBand;

    /** 加速包列表适配器 */
    ActivityBaseAdapter adapter;

    /** 宽带列表 */
    private List<BindBroadbandVo> broadbandList;

    /** 选择的宽带 */
    BindBroadbandVo selectBroadband;

    /** 加速包列表 */
    List<SpeedupPackageVo> speedupPackageList;

    /**
     * 返回
     */
    public void goBack(View v) {
        this.finish();
    }

    /**
     * 添加宽带
     */
    public void addBroadband(View v) {
        // Request code 2 is the only code onActivityResult reacts to.
        startActivityForResult(new Intent(activity, BroadbandAccountAddActivity.class), 2);
    }

    /**
     * 安装宽带
     */
    public void installBroadband(View v) {
        startActivity(new Intent(activity, BroadbandListActivity.class));
    }


    public void buySpeedupPackage(View v) {
        // Does nothing until an account is selected, and an adslType other than "10" or "20" opens
        // no screen.
        if(selectBroadband != null) {
            // 根据adsl类型，跳转到adsl/ftth购买加速包界面
            Bundle bundle = new Bundle();
            // Both purchase screens receive the whole selected account under the key "broadband".
            bundle.putSerializable("broadband", selectBroadband);
            if(selectBroadband.adslType.equals("10")) {
                Intent intent = new Intent(activity, BuyFiberSpeedupPackageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if(selectBroadband.adslType.equals("20")) {
                Intent intent = new Intent(activity, BuyAdslSpeedupPackageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_speedup_package_list);
        // Registered with ActivityStack here and removed in onDestroy.
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, a countdown is stopped only if the last loaded list used
        // UpsTimerAdapter, which happens only for FTTH accounts.
        ActivityStack.removeActivity(this);
        // A fibre package's countdown ends with the screen.
        if (adapter instanceof UpsTimerAdapter) {
            ((UpsTimerAdapter) adapter).stopCountdown();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText(R.string.my_speedup_packages);
        btnTopBack.setVisibility(View.VISIBLE);
        // Pull-to-refresh calls onRefresh and onLoadMore on this activity.
        lvSpeedupPackageList.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // adslList may be null or empty, and then no request is sent.
        UserInfoVo userInfo = KKTApplication.getInstance().getLoginInfo().userInfo;
        broadbandList = userInfo.adslList;
        if(broadbandList != null && broadbandList.size() > 0) {
            // The request runs asynchronously, so the two update calls below run first with
            // speedupPackageList still null and show the empty-package prompt until the response
            // arrives.
            selectBroadband = broadbandList.get(0);//默认选择第一个宽带
            requestMySpeedupPackageList();
        }
        updateBroadbandListShow();
        updateSpeedupPackageShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理添加成功后的返回
        if(resultCode == RESULT_OK && requestCode == 2){ // 添加成功后返回
            UserInfoVo userInfo = KKTApplication.getInstance().getLoginInfo().userInfo;
            broadbandList = userInfo.adslList;
            if(broadbandList != null && broadbandList.size() > 0) {
                selectBroadband = broadbandList.get(0);//默认选择第一个宽带
                requestMySpeedupPackageList();
            }
            updateBroadbandListShow();
            updateSpeedupPackageShow();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求我的宽带加速包列表
     */
    final void requestMySpeedupPackageList() {
        // Every caller ends up here, so a missing selection only produces a toast.
        if(selectBroadband == null) {
            ToastUtil.showShort(activity, "请选择宽带账号");
            return;
        }
        // Clearing the list first means a failed request leaves the empty-package prompt showing
        // instead of the old packages.
        speedupPackageList = null;

        Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        // USER_ID is the user's mobile number. IS_FTTH is "1" for type "10", "0" for "20", and
        // left out for any other type.
        paramsMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
        paramsMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
        paramsMap.put("ADSL_NBR", selectBroadband.adslCode);
        paramsMap.put("AREA_CODE", selectBroadband.areaCode);
        if(selectBroadband.adslType.equals("10")) {// FTTH
            paramsMap.put("IS_FTTH", "1");
        } else if(selectBroadband.adslType.equals("20")) {// ADSL
            paramsMap.put("IS_FTTH", "0");
        }
        ApiClient.send("KKT_PARTICIPATION_NBR_LIST", paramsMap, new SimpleResponseHandler<SpeedupPackageList>(activity, SpeedupPackageList.class) {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showShort(activity, strMsg);
                updateSpeedupPackageShow();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whether the request succeeds or fails, so the list's refresh time always
                // records the last attempt.
                lvSpeedupPackageList.setRefreshTime(CommonUtils.formatTime(System.currentTimeMillis()));
            }

            @Override
            public void onSuccess(SpeedupPackageList object) {
                // An empty RESPONSE_LIST leaves speedupPackageList null and the old adapter
                // attached. The update call below then hides the list.
                if(object.RESPONSE_LIST.size() > 0) {
                    // 从返回的所有加速包中筛选出正在使用和未使用的加速包
                    speedupPackageList = new ArrayList<SpeedupPackageVo>();
                    List<SpeedupPackageVo> responseList = object.RESPONSE_LIST;
                    for(int i = 0; i < responseList.size(); i++) {
                        SpeedupPackageVo pack = responseList.get(i);
                        String speedStatus = pack.UPS_STATE;
                        // Only states "1" and "2" are kept. For example, states 1, 3 and 2 yield
                        // two packages. If nothing is kept, the list is non-null but empty, and
                        // the empty-package prompt still shows.
                        if(speedStatus.equals("1") || speedStatus.equals("2")) {
                            speedupPackageList.add(pack);
                        }
                    }
                    // 将加速包已用时间赋值
                    for(int i = 0; i < speedupPackageList.size(); i++)
                        // 赋值已用时长
                        speedupPackageList.get(i).UPS_USED_TIME = object.UPS_USED_TIME;
                    //根据adsl进行区分adsl加速包列表和fttp加速包列表
                    if(selectBroadband.adslType.equals("10")) { // FTTH
                        // By this point each kept package carries the same response-level
                        // UPS_USED_TIME. Every successful load builds a new adapter. The FTTH one
                        // also receives the selected account.
                        adapter = new UpsTimerAdapter(activity, selectBroadband);
                        adapter.setData(speedupPackageList);
                        lvSpeedupPackageList.setAdapter(adapter);
                    } else if(selectBroadband.adslType.equals("20")) { // ADSL
                        adapter = new SpeedupPackageAdapter(activity);
                        adapter.setData(speedupPackageList);
                        lvSpeedupPackageList.setAdapter(adapter);
                    }
                }
                // Called for both empty and non-empty responses, so the three views always match
                // the final state of speedupPackageList.
                updateSpeedupPackageShow();
            }
        });
    }

    /**
     * 更新宽带账号列表显示
     */
    public void updateBroadbandListShow() {
        // Short-circuit evaluation means broadbandList is only sized when an account is selected,
        // which initData and onActivityResult guarantee only for a non-empty list. The selector
        // appears only when there are two or more accounts.
        if(selectBroadband == null || broadbandList.size() == 1)
            tvSelectBroadBand.setVisibility(View.GONE);
        else {
            tvSelectBroadBand.setVisibility(View.VISIBLE);
            tvSelectBroadBand.setText(selectBroadband.adslName);
        }
    }

    /**
     * 更新加速包显示
     */
    public void updateSpeedupPackageShow() {
        // The checks run in order: having no account beats having no packages, so an account-less
        // user never sees the buy-package prompt.
        if(broadbandList == null || broadbandList.size() == 0) {
            llNoBroadband.setVisibility(View.VISIBLE);
            llSpeedupPackageNone.setVisibility(View.GONE);
            lvSpeedupPackageList.setVisibility(View.GONE);
        } else if(speedupPackageList == null || speedupPackageList.size() == 0){ // 宽带加速包列表为空
            llNoBroadband.setVisibility(View.GONE);
            llSpeedupPackageNone.setVisibility(View.VISIBLE);
            lvSpeedupPackageList.setVisibility(View.GONE);
        } else { // 已绑定宽带并有加速包
            llNoBroadband.setVisibility(View.GONE);
            llSpeedupPackageNone.setVisibility(View.GONE);
            lvSpeedupPackageList.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 更换宽带账号
     */
    public void showBroadbandList(View view) {
        // The dialog offers the user's current adslList as read from the login info.
        UserInfoVo userInfo = KKTApplication.getInstance().getLoginInfo().userInfo;
        BroadbandSelectListener listener = new BroadbandSelectListener() {
            @Override
            public void onSelectBroadband(BindBroadbandVo item) {
                // The label changes at once, but the list changes only after the reload. Until
                // then, the cleared speedupPackageList has no effect on the views.
                selectBroadband = item;
                tvSelectBroadBand.setText(selectBroadband.adslName);
                requestMySpeedupPackageList();
            }

            @Override
            public void onCancel() {
            }
        };
        new BroadbandSelectDialog(activity, userInfo.adslList, listener).showDialog();
    }

    @Override
    public void onRefresh() {
        // Reloads the currently selected account.
        requestMySpeedupPackageList();
    }

    /**
     * Nothing is paged, so loading more has no effect.
     */
    @Override
    public void onLoadMore() {

    }
}
