/*
 * Shows the progress of one order. The EcpOrderStateResultVo passed as an extra supplies the spec
 * name, the order time and the order number. initView reads the extra and sets the title, then
 * initData fills the header and calls loadData. loadData sends the order number as IFNO in a
 * KKT_ECP_ORDER_STATE request and, on success, lists the returned sub-order states through
 * EcpSubOrderStateAdapter in reverse of the server's order. initData reads the field that initView
 * sets, so initView must run first.
 */
package com.zenronix.kkt.activity.speedcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.stringlist.EcpSubOrderStateAdapter;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.EcpOrderStateResultVo;
import com.zenronix.kkt.model.EcpSubOrderStateList;
import com.zenronix.kkt.model.EcpSubOrderStateVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardProgressDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.text_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.text_spec_name)
	TextView specNameText;
	@ViewInject(id = R.id.text_order_time)
	TextView orderTimeText;
	@ViewInject(id = R.id.list_view)
	ListView listView;

	@ViewInject(id = R.id.btn_top_back, click = "btnClick")
	ImageButton btnTopBack;

	private EcpOrderStateResultVo ecpOrderStateResultVo;
	/**
	 * Reversed copy of the server's state list that backs the adapter; each successful response
	 * replaces it with a new list.
	 */
	List<EcpSubOrderStateVo> stateList;

	private void loadData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("IFNO", ecpOrderStateResultVo.orderNo);
		ApiClient.send("KKT_ECP_ORDER_STATE", params,
				new SimpleResponseHandler<EcpSubOrderStateList>(activity, EcpSubOrderStateList.class) {

					@Override
					public void onFailure(int errorCode, String msg) {
						// On failure only the server message is toasted; the header filled by
						// initData stays as it is.
						ToastUtil.showShort(activity, msg);
					}

					@Override
					public void onSuccess(EcpSubOrderStateList subOrderStateList) {
						stateList = new ArrayList<EcpSubOrderStateVo>();
						// When the response holds no states, no adapter is set and the list view
						// keeps whatever it already showed.
						if (subOrderStateList != null && subOrderStateList.stateList.size() > 0) {
							// 倒序显示
							for (int i = subOrderStateList.stateList.size() - 1; i > -1; i--) {
								stateList.add(subOrderStateList.stateList.get(i));
							}

							// A new adapter is built on each response rather than updating the old
							// one.
							EcpSubOrderStateAdapter adapter = new EcpSubOrderStateAdapter(activity);
							adapter.setItems(stateList);
							listView.setAdapter(adapter);
						}
					}
				});

	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		// initData reads specName, orderTime and orderNo from this object, so it must be assigned
		// here first.
		ecpOrderStateResultVo = (EcpOrderStateResultVo) intent.getExtras().get("ecpOrderStateResultVo");
		tvTopTitle.setText(R.string.order_progress);
		btnTopBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		specNameText.setText(ecpOrderStateResultVo.specName);
		orderTimeText.setText(ecpOrderStateResultVo.orderTime);

		loadData();
	}

	public void btnClick(View v) {
		if (CommonUtils.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.btn_top_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedcard_progress_detail);
		// Paired with removeActivity in onDestroy, so ActivityStack holds this instance only while
		// it is alive.
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

}
