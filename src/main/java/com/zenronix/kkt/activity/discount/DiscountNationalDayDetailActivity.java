/*
 * Shows a holiday promotion page with three image buttons: the first opens the broadband list, the
 * second the phone-fee page, and the third the gift detail for the promotion passed in. The second
 * and third need login; when the user is logged out, LoginActivity starts with request code 1 or
 * 2, and onActivityResult opens the matching page on success. onCreate reads two PromotionInfoVo
 * extras and sizes the header image, and initData fetches the days left and the card count for the
 * banner text. The activity stays registered in ActivityStack for its lifetime.
 */
package com.zenronix.kkt.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.business.BroadbandListActivity;
import com.zenronix.kkt.activity.user.LoginActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ShareHelper;
import com.zenronix.kkt.model.NationalDayVo;
import com.zenronix.kkt.model.PromotionInfoVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class DiscountNationalDayDetailActivity extends BaseActivity{

	/**
	 * Promotion forwarded to DiscountGiftDetailActivity; it may be null, which
	 * toDiscountGiftDetailActivity checks.
	 */
	private PromotionInfoVo promotionInfoVo = null;
	/**
	 * Only its activityRule is shown.
	 */
	private PromotionInfoVo selectPromotion = null;

	@ViewInject(id = R.id.national_header_imag)
	ImageView nationalHeaderImag;
	@ViewInject(click = "click", id = R.id.national_img_01)
	ImageButton nationalImg01;
	@ViewInject(click = "click", id = R.id.national_img_02)
	ImageButton nationalImg02;
	@ViewInject(click = "click", id = R.id.national_img_03)
	ImageButton nationalImg03;
	@ViewInject(id = R.id.activity_num_text)
	TextView activityNumText;
	@ViewInject(id = R.id.activity_rule_text)
	TextView activityRuleText;

	@ViewInject(id = R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewInject(id = R.id.btn_top_back, click = "click")
	ImageButton btnTopBack;
	@ViewInject(id = R.id.btn_top_right_text, click = "click")
	Button btnTopRightTextOption;

	/**
	 * 10元话费详情
	 */
	private void toDiscountPhoneFeeActivity() {
		Intent i = new Intent(DiscountNationalDayDetailActivity.this,
				DiscountPhoneFeeActivity.class);
		startActivity(i);
	}
	
	/**
	 * 跳转优惠礼包
	 */
	private void toDiscountGiftDetailActivity() {
		// A missing promotion, or one without brandId, shows a toast instead of navigating.
		if (promotionInfoVo == null || promotionInfoVo.brandId == null) {
			ToastUtil.showShort(activity, "未找到对应活动");
			return;
		}

		Bundle bundle = new Bundle();
		// The key "promotion" is the one DiscountGiftDetailActivity.initData reads back.
		bundle.putSerializable("promotion", promotionInfoVo);
		Intent i = new Intent(activity, DiscountGiftDetailActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Shared click handler for the back button, the share button and the three image buttons,
	 * dispatched by view id.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			finish();
			break;
		case R.id.btn_top_right_text:
			ShareHelper.showShare(this, getString(R.string.share_subject_national),
					getString(R.string.app_name));
			break;
		case R.id.national_img_01:
			Intent intent = new Intent(DiscountNationalDayDetailActivity.this, BroadbandListActivity.class);
			startActivity(intent);
			break;
		case R.id.national_img_02:
			// Request codes 1 and 2 tell onActivityResult which page to open once login succeeds.
			if (!KKTApplication.getInstance().isLoggedIn()) {
				Intent i = new Intent(activity, LoginActivity.class);
				startActivityForResult(i, 1);
			} else {
				toDiscountPhoneFeeActivity();
			}
			break;
		case R.id.national_img_03:
			if (!KKTApplication.getInstance().isLoggedIn()) {
				Intent i = new Intent(activity, LoginActivity.class);
				startActivityForResult(i, 2);
			} else {
				toDiscountGiftDetailActivity();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The request carries one fixed parameter; the reply is parsed as NationalDayVo.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", "test");

		ApiClient.send("KKT_ACTIVI_NINETWOTHREE_INFO", params,
				new SimpleResponseHandler<NationalDayVo>(NationalDayVo.class) {
					@Override
					public void onFailure(int code, String message) {
						ToastUtil.showShort(activity, message);
					}

					@Override
					public void onSuccess(NationalDayVo item) {
						String str = "离活动结束还有" + item.LEVELDAY + "天，充值卡仅剩"
								+ item.SURPLUS + "张";
						// The whole sentence is colored green, then two red spans cover the
						// numbers. The fixed prefix is 7 characters, so LEVELDAY starts at index
						// 7, and the 7-character middle text places SURPLUS after it. With
						// LEVELDAY 12 and SURPLUS 305, red covers 7 to 9 and 16 to 19. Changing
						// either literal shifts these offsets.
						SpannableStringBuilder style = new SpannableStringBuilder(
								str);
						style.setSpan(
								new ForegroundColorSpan(getResources().getColor(
										R.color.green_text)), 0, str.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						style.setSpan(
								new ForegroundColorSpan(getResources().getColor(
										R.color.red)), 7, 7
										+ String.valueOf(item.LEVELDAY)
												.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						style.setSpan(
								new ForegroundColorSpan(getResources().getColor(
										R.color.red)),
								7
										+ 7
										+ String.valueOf(item.LEVELDAY)
												.length(), 7
										+ 7
										+ String.valueOf(item.LEVELDAY).length()
										+ String.valueOf(item.SURPLUS).length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						activityNumText.setText(style);
					}

				});
	}

	@Override
	protected void initView() {
		super.initView();
		tvTopTitle.setText(R.string.discount_info);
		btnTopBack.setVisibility(View.VISIBLE);
		btnTopRightTextOption.setText(R.string.share);
		btnTopRightTextOption.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result reopens a target; any other result leaves the page as it is.
		if (resultCode == Activity.RESULT_OK){
			// 登录成功
			if (requestCode == 1) {
				toDiscountPhoneFeeActivity();
			}
			if (requestCode == 2) {
				toDiscountGiftDetailActivity();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.national_detail);
		promotionInfoVo = (PromotionInfoVo) this.getIntent().getExtras()
				.getSerializable("promotionInfoVo");
		selectPromotion = (PromotionInfoVo) this.getIntent().getExtras()
				.getSerializable("selectPromotion");
		// selectPromotion must be present, because its rule is read without a null check.
		activityRuleText.setText(selectPromotion.activityRule);
		// The header is loaded from a drawable URI through ImageLoader so that the listener
		// receives the decoded bitmap for sizing.
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.national_header_imag,  nationalHeaderImag, 
				new ImageLoadingListener() {
					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {
					}

					@Override
					public void onLoadingComplete(String imageUri, final View view,
							final Bitmap bitmap) {
						// The view may not be measured yet when loading completes, so sizing waits
						// for a layout pass that gives it a nonzero width.
						ViewTreeObserver vto = view.getViewTreeObserver();
						
						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								if (view.getWidth() > 0) {
									int width = view.getWidth();
									int bitheight = bitmap.getHeight();
									int bitwidth = bitmap.getWidth();
									// 计算图片缩放后的宽高
									int height = width * bitheight / bitwidth;
									// Height keeps the bitmap's aspect ratio at the view's width:
									// width 1080 with a 750x300 bitmap gives 1080*300/750 = 432.
									// The cast requires the parent to be a LinearLayout.
									LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) view.getLayoutParams();
									ps.height = height;
									ps.width = width;
									view.setLayoutParams(ps);
									ViewTreeObserver obs = view.getViewTreeObserver();
									// Removing the listener makes the resize run once;
									// setLayoutParams triggers another layout pass that would
									// otherwise call it again.
									obs.removeGlobalOnLayoutListener(this);
								}
							}
						});
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
				});
		// Registered here and removed in onDestroy, so ActivityStack holds the activity only while
		// it exists.
		ActivityStack.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
}
