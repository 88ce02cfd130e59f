/*
 * Lists the TV stations of one category chosen by three buttons, and opens a station's schedule
 * when a row is tapped. selectItem marks the pressed button, maps it to a type id with getTypeId
 * and sends a TV_STATION request; the response fills the shared StationAdapter, or empties it on
 * failure. initData creates the adapter and presses the first button, so a list loads on entry.
 * Tapping a row passes that station as a serializable extra to LiveDetailActivity.
 */
package com.zenronix.kkt.activity.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter2.StationAdapter;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.model.TVStationInfoVo;
import com.zenronix.kkt.model.TVStationList;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class LiveListActivity extends BaseActivity {
	@ViewInject(click = "goBack", id = R.id.btn_top_back)
	ImageButton				btnTopBack;

	@ViewInject(id = R.id.tv_top_title)
	TextView				tvTopTitle;

	@ViewInject(click = "selectItem", id = R.id.btn_cctv)
	Button					btnCCTV;
	@ViewInject(click = "selectItem", id = R.id.btn_province_tv)
	Button					btnProvinceTV;
	@ViewInject(click = "selectItem", id = R.id.btn_city_tv)
	Button					btnCityTV;

	@ViewInject(id = R.id.lv_live, itemClick = "showLiveDetail")
	ListView				lvLive;

	private Button			currentSelectBtn;

	StationAdapter			adapter;
    LoadingDialog           customLoading;

	/**
	 * Maps a category button to the TYPE_ID value sent to the server; any other view id yields an
	 * empty string.
	 */
	private String getTypeId(Button btn) {
		String key = "";
		switch (btn.getId()) {
			case R.id.btn_cctv:
				key = "1";
				break;
			case R.id.btn_province_tv:
				key = "2";
				break;
			case R.id.btn_city_tv:
				key = "21";
				break;
		}
		return key;
	}
	
	private void queryLiveList(String id){
	    Map<String,Object> param = new LinkedHashMap<String, Object>();
	    param.put("TYPE_ID", id);
		ApiClient.send("TV_STATION", param, new SimpleResponseHandler<TVStationList>(TVStationList.class){
		    
		    @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.showShort(activity, msg);
                // On failure the previous category's stations are cleared, so the list matches the
                // selected button.
                adapter.setStationList(new ArrayList<TVStationInfoVo>());
                lvLive.setAdapter(adapter);
            }
		    
		    @Override
            public void onFinish() {
                customLoading.dismissLoadingDialog();
            }
		    
		    @Override
            public void onStart() {
                // A new dialog is made per request and kept in customLoading, which onFinish
                // dismisses.
                customLoading = new LoadingDialog(activity);
                customLoading.showLoadingAgain();
            }
		    
            @Override
            public void onSuccess(TVStationList response) {
                List<TVStationInfoVo> list = response.TV_STATION_LIST;
                adapter.setStationList(list);
                lvLive.setAdapter(adapter);
            }
            
        });
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	protected void initData() {
		super.initData();

		// The adapter must exist before selectItem runs, since the request callbacks fill it.
		adapter = new StationAdapter(activity);
		lvLive.setAdapter(adapter);

		selectItem(btnCCTV);
	}

	@Override
	protected void initView() {
		super.initView();

		tvTopTitle.setText(R.string.title_act_live_list);
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live_list);

		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	public void selectItem(View view) {
		// A repeat click on the selected button sends no new request.
		if (currentSelectBtn != view) {
			if (currentSelectBtn != null) {
				currentSelectBtn.setSelected(false);
			}
			currentSelectBtn = (Button) view;
			currentSelectBtn.setSelected(true);
			
			queryLiveList(getTypeId(currentSelectBtn));
		}
	}

	public void showLiveDetail(AdapterView<?> parent, final View view, int position, long id) {
		// position indexes the adapter's current station list; the item is sent under the key that
		// LiveDetailActivity.initData reads.
		TVStationInfoVo item = (TVStationInfoVo) adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("TVStationInfoVo", item);
		Intent intent = new Intent(activity, LiveDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
