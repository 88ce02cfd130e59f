/*
 * Lists promotions in a pull-to-refresh list and sends a tapped promotion to the matching detail
 * screen, asking for login first where needed. initData attaches the adapter and starts a refresh,
 * and onRefresh calls queryDiscountList, whose response handler fills the adapter and ends the
 * refresh. A tap stores the promotion in selectPromotion, and goToDiscountDetail chooses the
 * screen from its type and url. When login is needed, LoginActivity is started with request code
 * 0x1, and onActivityResult re-enters goToDiscountDetail with the stored promotion.
 * selectPromotion must therefore still hold the tapped item when the result arrives.
 */
package com.zenronix.kkt.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.business.ITVListActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.promotion.PromotionAdapter;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.model.PromotionInfoVo;
import com.zenronix.kkt.model.PromotionList;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.xlist.XListView;
import com.zenronix.kkt.widget.xlist.XListViewListener;

import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DiscountActivity extends BaseActivity implements XListViewListener {
    @ViewInject(id = R.id.tvTopTitle)
    TextView tvTopTitle;

    @ViewInject(click = "goHome", id = R.id.btnTopLeftImageOption)
    ImageButton btnTopLeftImageOption;
    
    @ViewInject(id = R.id.lvDiscount,itemClick = "showDiscountDetail")
    XListView lvDiscount;

    @ViewInject(click = "onShare", id = R.id.btnTopRightTextOption)
    Button btnTopRightTextOption;
    
    PromotionAdapter adapter;
    
    /**
     * Set on each item tap and read later by goToDiscountDetail, including after the login round
     * trip.
     */
    private PromotionInfoVo selectPromotion;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText(R.string.title_activity_discount);
        btnTopLeftImageOption.setVisibility(View.VISIBLE);
        btnTopRightTextOption.setVisibility(View.VISIBLE);
        btnTopLeftImageOption.setImageResource(R.drawable.home);
        btnTopRightTextOption.setText(R.string.share);
        lvDiscount.setXListViewListener(this);

    }

    public void goHome(View view) {
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new PromotionAdapter(this.activity);
        lvDiscount.setAdapter(adapter);
        lvDiscount.startRefresh();
    }
    
    @Override
    public void onRefresh() {
    	queryDiscountList();
    }
    
    private void queryDiscountList() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("DATE", "test");
		
		ApiClient.send("KKT_PROMOTION_VIEW_LIST", params, new SimpleResponseHandler<PromotionList>(PromotionList.class) {

			@Override
			public void onSuccess(PromotionList t) {
				// Replaces the list contents with the response's PROMOTION_LIST and sets the
				// adapter again so the list redraws from it.
				adapter.setDataList(t.PROMOTION_LIST);
				lvDiscount.setAdapter(adapter);
			}

			@Override
			public void onFailure(int statusCode, String e) {
				// On failure the handler's message is shown as a short toast and the previous list
				// contents stay.
				ToastUtil.showShort(activity, e);
			}

			@Override
			public void onFinish() {
				super.onFinish();
		        // Stops the refresh indicator, passing the current time formatted by CommonUtils
		        // as the refresh time.
		        lvDiscount.stopRefresh(CommonUtils.formatTime(System.currentTimeMillis()));
			}
		});
	}

    
    public void onShare(View view) {
        ShareHelper.showShare(this, getString(R.string.share_title), getString(R.string.share_content));
    }

	@Override
	public void onLoadMore() {
		
	}
	
    /**
     * 处理点击item查看详情
     */
    public void showDiscountDetail(AdapterView<?> adapterView, View view, int position, long id) {
		// List positions run one ahead of adapter positions: tapping the first promotion gives
		// position 1 and reads adapter item 0.
		selectPromotion = (PromotionInfoVo) adapter.getItem(position-1);
	    // Promotions whose promObject is "4" open without a login check; for any other value a
	    // logged-out user is sent to login first, and onActivityResult continues the route.
	    if(!selectPromotion.promObject.equals("4")){
	    	if(!KKTApplication.getInstance().isLoggedIn()){
	    		startActivityForResult(new Intent(activity, LoginActivity.class), 0x1);
	    	}else{
	    		goToDiscountDetail();
	    	}
	    }else{
	    	goToDiscountDetail();
	    }
	}
    
    private void goToDiscountDetail() {

    	Bundle data = new Bundle();
        // The same "promotion" bundle goes to every detail screen that takes one, and
        // DiscountAdDetailActivity reads it back under that key.
        data.putSerializable("promotion", selectPromotion);
        
       // Type "1" opens the gift screen only for a logged-in user, type "3" opens it with no
       // check, and any type other than "1", "2" or "3" opens nothing.
       if (selectPromotion.type.equals("2")) {
           // 活动类型为活动链接
            if (selectPromotion.url.contains("ITV_INSTALL")) {
                // 电信电视 特殊处理
                startActivity(new Intent(activity, ITVListActivity.class));
                // The click is reported in this branch and in the plain-link branch, but not in
                // the national-day branch.
                CommonUtils.reportPromClick(selectPromotion.id + "", activity);
            } else if (selectPromotion.url.contains("NATIONAL_DAY")) {
            	// 国庆活动，特殊处理
            	PromotionInfoVo promotionInfoVo = new PromotionInfoVo();
            	// Scans the whole loaded list for the fixed brandId; with duplicates the last
            	// match wins, and with none an empty PromotionInfoVo is passed on.
            	for(PromotionInfoVo promotionInfoVo2 : adapter.getDataList()){
            		if("100020002769".equals(promotionInfoVo2.brandId)){
            			promotionInfoVo = promotionInfoVo2;
            		}
            	}
            	Intent intent = new Intent(activity, DiscountNationalDayDetailActivity.class);
            	intent.putExtra("selectPromotion", selectPromotion);
            	intent.putExtra("promotionInfoVo", promotionInfoVo);
            	startActivity(intent);
            	
            } else {
                CommonUtils.reportPromClick(selectPromotion.id + "", activity);
                Intent intent = new Intent(activity, DiscountAdDetailActivity.class);
                intent.putExtras(data);
                startActivity(intent);
            }
        } else if (selectPromotion.type.equals("1")) {
            if (!KKTApplication.getInstance().isLoggedIn()) {
                // 跳转登录
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                // The result returns to onActivityResult with code 0x1, which calls this method
                // again.
                startActivityForResult(loginIntent, 0x1);
            } else {
                Intent intent = new Intent(activity, DiscountGiftDetailActivity.class);
                intent.putExtras(data);
                startActivity(intent);
            }
        } else if (selectPromotion.type.equals("3")) {
            Intent intent = new Intent(activity, DiscountGiftDetailActivity.class);
            intent.putExtras(data);
            startActivity(intent);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request code 0x1 resumes navigation; any other result leaves the user
		// on the list.
		if(resultCode==Activity.RESULT_OK&&requestCode==0x1){
			goToDiscountDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
}
