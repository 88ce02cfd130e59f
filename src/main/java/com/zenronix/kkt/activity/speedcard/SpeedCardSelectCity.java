/*
 * Lets the user pick a city for the speed card flow and opens the next screen for it. loadData
 * fetches the city list with KKT_LATN_LIST and fills the grid through LatnAdapter. onItemClick
 * stores the tapped city in selectedLatn, unless the city is marked as not open. The submit button
 * then reads selectedLatn and chooses the next activity from its immediateTy value. The activity
 * adds itself to ActivityStack in onCreate and removes itself in onDestroy.
 */
package com.zenronix.kkt.activity.speedcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.stringlist.LatnAdapter;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.LatnList;
import com.zenronix.kkt.model.LatnVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择立即处理配置的城市
 */
public class SpeedCardSelectCity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(id = R.id.tvTopTitle)
    TextView tvTopTitle;
    @ViewInject(id = R.id.gridview)
    GridView gridview;
    @ViewInject(id = R.id.btnTopBack, click = "btnClick")
    ImageButton btnTopBack;
    @ViewInject(id = R.id.submitBtn, click = "btnClick")
    Button submitBtn;

    LatnAdapter adapter;

    /**
     * Stays null until the user taps a city whose immediateTy is not "0"; submit refuses to
     * continue while it is null.
     */
    private LatnVo selectedLatn;

    /**
     * Handles clicks for the back and submit buttons wired through the ViewInject click attribute;
     * the fast-click check drops repeated taps so the next screen is not opened twice.
     */
    public void btnClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnTopBack:
                finish();
                break;
            case R.id.submitBtn:
                if (selectedLatn != null) {
                    Intent intent = null;
                    // immediateTy "1" opens the progress search and tags it with srcActivity, "2"
                    // opens SpeedCardActivity; any other value leaves intent null, so the tap does
                    // nothing.
                    if ("1".equals(selectedLatn.immediateTy)) {
                        intent = new Intent(SpeedCardSelectCity.this, SpeedCardProgressSearchActivity.class);
                        intent.putExtra("srcActivity", "SpeedCardSelectCity");
                    } else if ("2".equals(selectedLatn.immediateTy)) {
                        intent = new Intent(SpeedCardSelectCity.this, SpeedCardActivity.class);
                    }
                    if (intent != null) {
                        // Both target screens receive the chosen city under the "latnVo" extra.
                        intent.putExtra("latnVo", selectedLatn);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showShort(activity, "请选择城市");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
        this.tvTopTitle.setText(R.string.speed_card_select_city_title);
        btnTopBack.setVisibility(View.VISIBLE);
        // The adapter is created empty here and attached to the grid only once the list arrives,
        // so onSuccess relies on initView having run first.
        adapter = new LatnAdapter(activity);
        gridview.setOnItemClickListener(this);
    }

    public void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The request carries only a placeholder "test" entry with an empty value.
        params.put("test", "");
        ApiClient.send("KKT_LATN_LIST", params, new SimpleResponseHandler<LatnList>(activity, LatnList.class) {

            @Override
            public void onSuccess(LatnList data) {
                // A null or empty list leaves the grid without an adapter, so no cities are shown
                // and nothing can be selected.
                if (data != null && data.LATN_LIST.size() > 0) {
                    adapter.setItems(data.LATN_LIST);
                    gridview.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The server's error text is shown as is and the grid stays unchanged.
                ToastUtil.showShort(activity, errorMessage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedcard_selectcity);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the tapped position, which matches the adapter's item index.
        LatnVo latnVo = (LatnVo) adapter.getItem(arg2);
        // "0" marks a city where the card is not yet open; the toast shows and any earlier
        // selection is kept.
        if ("0".equals(latnVo.immediateTy)) {
            ToastUtil.showLong(activity, "该地区暂未开通速通卡");
        } else {
            this.selectedLatn = latnVo;
            // Stores the position for the highlight and redraws the grid so only the new choice is
            // marked.
            adapter.setSelectedPosition(arg2);
            adapter.notifyDataSetChanged();
        }
    }
}
