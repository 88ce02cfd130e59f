/*
 * Shows one promotion's detail page and lets the user claim it. initData takes the PromotionInfoVo
 * passed under the "promotion" extra, fills in the title, rule and HTML content, and picks a bound
 * broadband account by the promotion's promObject. For types other than "3" it asks the server for
 * claim detail, whose reply replaces promotion and sets the claim button. getDiscount and
 * requestGetDiscount send the claim. When an account is needed but none is bound, the add-account
 * screen opens, and its result, like the share dialog's, returns under request code 2, which
 * reloads the accounts and the detail.
 */
package com.zenronix.kkt.activity.discount;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.ShareActivity;
import com.zenronix.kkt.activity.my.BroadbandAccountAddActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.model.PromotionInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.dialog.ShareDialogActivity;
import com.zenronix.kkt.widget.BroadbandSelectDialog;
import com.zenronix.kkt.widget.BroadbandSelectListener;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DiscountGiftDetailActivity extends ShareActivity {

	@ViewInject(id = R.id.webview_content)
	WebView webView;

	@ViewInject(id = R.id.tv_discount_name)
	TextView tvDiscountName;

	@ViewInject(id = R.id.tv_rule)
	TextView tvDiscountRule;

	@ViewInject(id = R.id.btn_get_discount, click = "getDiscount")
	Button btnGetDiscount;

	@ViewInject(id = R.id.tv_select_boradband)
	TextView tvSelectBroadband;

	@ViewInject(id = R.id.ll_select_boradband, click = "selectBroadband")
	LinearLayout llBraodbandDownList;

	/**
	 * Accounts offered in the selection dialog; filled by updateBroadbandlistShow only for
	 * promObject "1" (type "10") or "2" (type "20"), and left unset for other values.
	 */
	private List<BindBroadbandVo> broadbandList;

	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;

	@ViewInject(id = R.id.btn_top_back, click = "goBack")
	ImageButton btnTopBack;

	@ViewInject(id = R.id.btn_top_right_text, click = "onShare")
	Button btnTopRightTextOption;

	/**
	 * Account sent as ADSL_CODE and AREA_CODE (plus AREA_ID when claiming); while null, those keys
	 * are left out of both requests.
	 */
	BindBroadbandVo selectBroadband;

	/**
	 * Starts as the extra from the launching screen and is replaced as a whole by each successful
	 * KKT_PROM_RECEIVE_DETAIL reply, so claiming and sharing read the server's latest fields.
	 */
	PromotionInfoVo promotion;

	/**
	 * 领取优惠
	 * 
	 * @param v
	 */
	public void getDiscount(View v) {
		// promObject "3" and "4" claim directly; "1" and "2" need a bound account first; any other
		// value does nothing.
		if (promotion.promObject.equals("3")) {
			requestGetDiscount();
		} else if (promotion.promObject.equals("1")
				|| promotion.promObject.equals("2")) {
			// With no bound accounts at all, the add-account screen opens under request code 2;
			// onActivityResult then reloads the list and the detail instead of claiming.
			if (KKTApplication.getInstance().getLoginInfo().userInfo.adslList == null
					|| KKTApplication.getInstance().getLoginInfo().userInfo.adslList
							.size() == 0) {
				Intent i = new Intent(activity,
						BroadbandAccountAddActivity.class);
				startActivityForResult(i, 2);
			} else {
				requestGetDiscount();
			}
		} else if (promotion.promObject.equals("4")) {
			requestGetDiscount();
		}

	}

	public void onShare(View v) {
		// isFastClick filters repeated taps so only one share panel opens; the promotion id is
		// stored on the inherited share state before the panel is shown with this activity as
		// listener.
		if (!CommonUtils.isFastClick()) {
			setShare(false);
			setId(promotion.id);
			ShareHelper.showShareWithListener(this, promotion.shareDesc,
					getString(R.string.app_name), this);
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		finish();
	}

	@Override
	protected void initData() {
		super.initData();
		// The "promotion" extra is required; a launch without it fails here.
		promotion = (PromotionInfoVo) this.getIntent().getExtras()
				.get("promotion");
		tvDiscountName.setText(promotion.title);
		tvDiscountRule.setText(promotion.activityRule);

		setGetDiscountBtnIsShow();// 设置领取按钮是否显示

		updateBroadbandlistShow();

		// Type "3" only reports the click and skips the detail request, so setGetDiscountStatus
		// never runs for it; its button is hidden by setGetDiscountBtnIsShow anyway.
		if ("3".equals(promotion.type)) {
			CommonUtils.reportPromClick(promotion.id + "", activity);
		} else {
			requestDiscountInfo();
		}

		if (promotion.content != null) {
			String result = promotion.content;
			try {
				DisplayMetrics outMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay()
						.getMetrics(outMetrics);

				int width = outMetrics.widthPixels;

				// Fills the "img{}" rule in the HTML with the screen width converted by
				// CommonUtils.pxToDp, so images fit the display; content without that exact text
				// loads unchanged.
				result = result.replace("img{}",
						"img{width:" + CommonUtils.pxToDp(activity, width) + "}");
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}
			// A null base URL loads the string as standalone UTF-8 HTML.
			webView.loadDataWithBaseURL(null, result, "text/html", "utf-8",
					null);
		}
	}

	/**
	 * 列表是否显示
	 */
	private void updateBroadbandlistShow() {
		// For "3" no account is used and the chooser stays hidden. Otherwise the first account is
		// preselected and the chooser shows only with two or more: one account is selected
		// silently, and zero hides the chooser and leaves selectBroadband as it was.
		if (promotion.promObject.equals("3")) {

			llBraodbandDownList.setVisibility(View.GONE);

		} else {
			if (promotion.promObject.equals("1")) {
				broadbandList = KKTApplication.getInstance().getLoginInfo().userInfo
						.getBroadbandListWithType("10");

			} else if (promotion.promObject.equals("2")) {
				broadbandList = KKTApplication.getInstance().getLoginInfo().userInfo
						.getBroadbandListWithType("20");
			}
			llBraodbandDownList.setVisibility(View.VISIBLE);
			if (broadbandList != null && broadbandList.size() != 0) {
				selectBroadband = broadbandList.get(0);
				if (broadbandList.size() == 1) {// 就一条

					llBraodbandDownList.setVisibility(View.GONE);
				}
			} else {
				llBraodbandDownList.setVisibility(View.GONE);
			}
			if (selectBroadband != null)
				tvSelectBroadband.setText(selectBroadband.toString());
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.discount_info);
		btnTopBack.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText(R.string.share);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 comes back from both the add-account screen and the share dialog; either
		// way the accounts and detail are reloaded. A result for code 1 retries the claim.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {// 添加宽带
				updateBroadbandlistShow();
				requestDiscountInfo();
			} else if (requestCode == 1) {
				requestGetDiscount();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_gift_detail);

	}

	public void requestDiscountInfo() {
		// LinkedHashMap keeps the parameters in insertion order.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID",
				KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("LOGIN_PROOF",
				KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		if (selectBroadband != null) {
			params.put("ADSL_CODE", selectBroadband.adslCode);
			params.put("AREA_CODE", selectBroadband.areaCode);
		}
		params.put("PROM_ID", promotion.id);
		params.put("PROM_OBJECT", promotion.promObject);

		ApiClient.send("KKT_PROM_RECEIVE_DETAIL", params,
				new SimpleResponseHandler<PromotionInfoVo>(activity,
						PromotionInfoVo.class) {
					@Override
					public void onFailure(int code, String message) {
						ToastUtil.showShort(activity, message);
					}

					@Override
					public void onSuccess(PromotionInfoVo item) {
						// Button visibility is reapplied from the new item's type before the claim
						// state is set from its rule and receiveTime.
						promotion = item;
						setGetDiscountBtnIsShow();// 设置领取按钮是否显示
						setGetDiscountStatus();
					}

				});
	}

	public void requestGetDiscount() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("USER_ID",
				KKTApplication.getInstance().getLoginInfo().userInfo.mobile);
		params.put("LOGIN_PROOF",
				KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);
		// Same identity fields as requestDiscountInfo, plus AREA_ID and the device id in HARD_NUM;
		// PROM_OBJECT is not sent here.
		if (selectBroadband != null) {
			params.put("ADSL_CODE", selectBroadband.adslCode);
			params.put("AREA_CODE", selectBroadband.areaCode);
			params.put("AREA_ID", selectBroadband.areaId);
		}
		params.put("PROM_ID", promotion.id);
		params.put("HARD_NUM", CommonUtils.getDeviceId2(activity));
		ApiClient.send("KKT_PROMOTION_INTF", params,
				new SimpleResponseHandler(activity) {
					@Override
					public void onFailure(int code, String message) {
						// Failure code 205 opens ShareDialogActivity with the promotion id and
						// share text under request code 2; other failures just show the message.
						if (!message.equals(205)
								&& code != 205) {
							ToastUtil.showShort(activity, message);
						} else {
							Intent intent = new Intent(activity,
									ShareDialogActivity.class);
							intent.putExtra("id", promotion.id);
							intent.putExtra("shareContent",
									promotion.shareDesc);
							startActivityForResult(intent, 2);
						}
					}

					@Override
					public void onSuccess(Object result) {

						// Only a toast is shown; the button is left as it was until the next
						// detail reply.
						ToastUtil.showShort(activity, "领取成功");
					}

				});
	}

	/**
	 * 选择宽带或者固话
	 * 
	 * @param v
	 */
	public void selectBroadband(View v) {
		// Choosing an account makes it current, shows it and fetches the detail again for that
		// account; cancelling keeps the previous choice.
		BroadbandSelectDialog dialog = new BroadbandSelectDialog(activity,
				broadbandList, new BroadbandSelectListener() {

					@Override
					public void onSelectBroadband(BindBroadbandVo broadband) {
						selectBroadband = broadband;
						tvSelectBroadband.setText(broadband.toString());

						requestDiscountInfo();

					}

					@Override
					public void onCancel() {
					}
				});

		dialog.showDialog();

	}

	/**
	 * 进来显示领取按钮
	 */
	protected void setGetDiscountBtnIsShow() {

		// Types other than "3" and "1" keep the visibility from the layout or from the previous
		// call.
		if ("3".equals(promotion.type)) {
			btnGetDiscount.setVisibility(View.GONE);
		} else if ("1".equals(promotion.type)) {
			btnGetDiscount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置领取按钮的状态
	 */
	public void setGetDiscountStatus() {
		// Rule "1" can be claimed when nothing was received yet or when the current month (year
		// and month index, Date.getMonth 0 to 11) is later than receiveTime's. Rule "2" can be
		// claimed only while receiveTime is null. Other rules leave the button unchanged.
		if (promotion.promRule.equals("1")) {// 每月领取一次
			Date date = new Date();
			// Months are compared as year*12+month so that year boundaries work. For example, year
			// 100 month 0 gives 1200, which is greater than a receiveTime of year 99 month 11
			// (1199), so the button unlocks. This holds only if receiveTime.year and month use the
			// same offsets as Date.getYear and getMonth.
			if (promotion.receiveTime == null
					|| (date.getYear() * 12 + date.getMonth() > promotion.receiveTime.year * 12 + promotion.receiveTime.month)) {
				btnGetDiscount.setText("立即领取");
				btnGetDiscount.setEnabled(true);
			} else {
				btnGetDiscount.setText("已领取");
				btnGetDiscount.setEnabled(false);
			}
		} else if (promotion.promRule.equals("2")) {
			if (promotion.receiveTime == null) {
				btnGetDiscount.setText("立即领取");
				btnGetDiscount.setEnabled(true);
			} else {
				btnGetDiscount.setText("已领取");
				btnGetDiscount.setEnabled(false);
			}
		}
	}
}
