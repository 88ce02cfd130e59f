/*
 * Presents the introduction of a card offer for one local area and opens related screens. initData
 * reads the LatnVo passed as the "latnVo" extra and sends its distNum as DIST_NUM in a
 * KKT_SPEED_CARD_INTR request. On success, initSpeedCardIntroduction fills the text views and
 * loads the first image. btnClick handles the validation, progress-search, map-app and back
 * buttons. onCreate and onDestroy add and remove the activity in ActivityStack.
 */
package com.zenronix.kkt.activity.speedcard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.ApkDownloader;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.DialogUtils;
import com.zenronix.kkt.model.LatnVo;
import com.zenronix.kkt.model.SpeedCardIntroductionVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardActivity extends BaseActivity {

	@ViewInject(id = R.id.image_card)
	ImageView cardImg;
	@ViewInject(id = R.id.text_area)
	TextView areaText;
	@ViewInject(id = R.id.text_introduction)
	TextView introductionText;
	@ViewInject(id = R.id.text_read)
	TextView useDetailText;
	@ViewInject(id = R.id.text_buy)
	TextView buyWayText;
	@ViewInject(id = R.id.text_telephone)
	TextView serverTelephoneText;
	@ViewInject(id = R.id.button_validation, click = "btnClick")
	Button installedBtn;
	@ViewInject(id = R.id.button_option, click = "btnClick")
	Button btnTopRightTextOption1;
	@ViewInject(id = R.id.button_option2, click = "btnClick")
	Button btnTopRightTextOption2;
	@ViewInject(id = R.id.btn_top_back, click = "btnClick")
	ImageButton btnTopBack;

	/**
	 * Area chosen by the calling screen; initData reads it from the intent extras and needs the
	 * extra to be present.
	 */
	private LatnVo latnVo;

	/**
	 * Only the first entry of imgList is displayed; a null or empty list leaves the card image
	 * untouched, while the text fields are still filled.
	 */
	final void initSpeedCardIntroduction(SpeedCardIntroductionVo speedCardIntroductionVo) {
		if (speedCardIntroductionVo.imgList != null && speedCardIntroductionVo.imgList.size() > 0) {
			String imgUrl = speedCardIntroductionVo.imgList.get(0);
			ImageLoader.getInstance().displayImage(imgUrl, cardImg, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
					// 按图片宽高比调整控件高度
					int imaWidth = v.getWidth();
					int imaHeight = imaWidth;

					// Height is the bitmap height times the view width divided by the bitmap
					// width, so a 400×300 bitmap in a 720 px wide view gives 300×720/400 = 540.
					// Multiplying before dividing keeps integer division from truncating the
					// ratio.
					imaHeight = bitmap.getHeight() * imaWidth / bitmap.getWidth();

					// The cast requires the image's parent to be a LinearLayout; the new params
					// keep the measured width and apply the scaled height.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
					layoutParams.height = imaHeight;
					layoutParams.width = imaWidth;
					v.setLayoutParams(layoutParams);

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
			});
		}
		// The area name is wrapped in parentheses after a prefix, so a latnName of "X" is shown as
		// "(限X)".
		areaText.setText("(限" + speedCardIntroductionVo.latnName + ")");
		introductionText.setText(speedCardIntroductionVo.introduction);
		useDetailText.setText(speedCardIntroductionVo.useDetail);
		buyWayText.setText(speedCardIntroductionVo.buyWay);
		serverTelephoneText.setText(speedCardIntroductionVo.serverTelephone);

	}

	@Override
	protected void initView() {
		super.initView();

	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		latnVo = (LatnVo) intent.getExtras().get("latnVo");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("DIST_NUM", latnVo.distNum);

		// SimpleResponseHandler parses the reply into SpeedCardIntroductionVo; on failure only the
		// server message is toasted and the views are not filled.
		ApiClient.send("KKT_SPEED_CARD_INTR", params, new SimpleResponseHandler<SpeedCardIntroductionVo>(activity,
				SpeedCardIntroductionVo.class) {

			@Override
			public void onFailure(int errorCode, String msg) {
				ToastUtil.showShort(activity, msg);

			}

			@Override
			public void onSuccess(SpeedCardIntroductionVo speedCardIntroductionVo) {
				// A null body on success is ignored, leaving the screen as laid out.
				if (speedCardIntroductionVo != null) {
					initSpeedCardIntroduction(speedCardIntroductionVo);
				}

			}
		});

	}

	public void btnClick(View v) {
		if (CommonUtils.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.button_validation:
			startActivity(new Intent(this, SpeedCardValidationActivity.class));
			break;
		case R.id.button_option:
			// 进度查询
			startActivity(new Intent(this, SpeedCardStateSearchActivity.class));
			break;
		case R.id.button_option2:
			// 已安装则直接打开，否则提示下载安装
			if (CommonUtils.isPackageInstalled(activity, "com.cl.sctelemap")) {
				startResApp();
			} else {
				Dialog dialog = DialogUtils.createTwoButtonDialog(activity, getString(R.string.app_install), R.string.install_telemapapp_tip, R.string.kkt_cancel,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ApkDownloader apkDownloader = new ApkDownloader(activity, CommonUtils.getMetaData(activity,"ScteleMap_APK_URL"));
									apkDownloader.startDownload();
									
								}
							}, Gravity.CENTER);

					dialog.show();
			}
			break;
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
		setContentView(R.layout.activity_speedcard);
		// Pairs with the removal in onDestroy so ActivityStack does not keep a reference to this
		// activity after it is destroyed.
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

}
