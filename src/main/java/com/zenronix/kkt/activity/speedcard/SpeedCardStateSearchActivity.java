/*
 * Looks up a speed card by its 16-digit number and shows its details. btnClick checks the length
 * and then sends KKT_SPEED_CARD_QUERY with the number as CARD_NUM. On success, the result panel is
 * made visible and filled by initSpeedCard. On failure, the panel is hidden and its fields are
 * cleared by resetSpeedCard, so details from an earlier card never remain under an error. The
 * activity adds itself to ActivityStack when created and removes itself when destroyed.
 */
package com.zenronix.kkt.activity.speedcard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.SpeedCardVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 状态查询
*/

public class SpeedCardStateSearchActivity extends BaseActivity {

	@ViewInject(id = R.id.tvTopTitle)TextView tvTopTitle;
	@ViewInject(id = R.id.btnTopBack, click = "btnClick") ImageButton btnTopBack;
	@ViewInject(id = R.id.cardEdit) EditText cardEdit;
	@ViewInject(id = R.id.searchImgBtn, click = "btnClick") ImageButton searchImgBtn;
	@ViewInject(id = R.id.resultLayout) LinearLayout resultLayout;
	@ViewInject(id = R.id.cardNoText) TextView cardNoText;
	@ViewInject(id = R.id.attributionText) TextView attributionText;
	@ViewInject(id = R.id.productTypeText) TextView productTypeText;
	@ViewInject(id = R.id.expiredDateText) TextView expiredDateText;
	@ViewInject(id = R.id.cardStatusText) TextView cardStatusText;
	@ViewInject(id = R.id.activationDateText) TextView activationDateText;
	
	/**
	 * Copies the returned card's fields into the result panel; state "0" hides the activation
	 * date, and any other state shows stateModifyTime in that row.
	 */
	final void initSpeedCard(SpeedCardVo speedCardVo) {
		cardNoText.setText(speedCardVo.cardNum);
		attributionText.setText(speedCardVo.latnName);
		productTypeText.setText(speedCardVo.cardName);
		expiredDateText.setText(speedCardVo.disableDate);
		cardStatusText.setText(speedCardVo.stateName);
		if ("0".equals(speedCardVo.state)) {
			activationDateText.setVisibility(View.GONE);
		} else {
			activationDateText.setVisibility(View.VISIBLE);
			// A null time is shown as an empty string instead of being passed to setText.
			activationDateText.setText((speedCardVo.stateModifyTime==null)?"":speedCardVo.stateModifyTime);
		}
	}

	/**
	 * Blanks every result field, including the activation row, without changing that row's
	 * visibility.
	 */
	final void resetSpeedCard() {
		cardNoText.setText("");
		attributionText.setText("");
		productTypeText.setText("");
		expiredDateText.setText("");
		cardStatusText.setText("");
		activationDateText.setText("");
	}
	
    public void btnClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnTopBack:
                finish();
                break;
            case R.id.searchImgBtn:
            	// Only the length is checked; for example, 15 or 17 characters show the toast and
            	// send no request.
            	String speedCardSN = cardEdit.getText().toString();
            	if (speedCardSN.length() != 16) {
            		ToastUtil.showShort(activity, "请输入16位速通卡卡号");
            		break;
            	}
            	
        		Map<String, Object> params = new HashMap<String, Object>();
        		params.put("CARD_NUM", speedCardSN);
            	ApiClient.send("KKT_SPEED_CARD_QUERY", params, new SimpleResponseHandler<SpeedCardVo>(activity, SpeedCardVo.class) {
					
					@Override
					public void onSuccess(SpeedCardVo data) {
						if (data != null) {
							// The panel is shown before the fields are filled, and a null body
							// leaves the panel as it was.
							resultLayout.setVisibility(View.VISIBLE);
							initSpeedCard(data);
						}
					}
					
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						ToastUtil.showShort(activity, (errorMessage));
						// Hides the panel before clearing its fields.
						if (resultLayout.getVisibility() == View.VISIBLE) {
							resultLayout.setVisibility(View.GONE);
						}
						resetSpeedCard();
					}
				});
                break;
        }
    }
    
	@Override
	protected void initView() {
		super.initView();
		this.tvTopTitle.setText(R.string.speedCardsearch_title);
		btnTopBack.setVisibility(View.VISIBLE);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_speedcard_state_search);
    	ActivityStack.addActivity(this);
    }


    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityStack.removeActivity(this);
    }


}
