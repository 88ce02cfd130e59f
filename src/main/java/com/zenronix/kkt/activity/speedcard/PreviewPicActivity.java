/*
 * Shows a preview of a local image whose file path arrives in the "imgUrl" intent extra, and
 * closes when the cancel button is pressed. onCreate turns the path into a file URI and hands it
 * to the shared ImageLoader. Its listener calls startLoading when loading begins and stopLoading
 * on either completion or failure, so the loading indicator is cleared on both outcomes.
 */
package com.zenronix.kkt.activity.speedcard;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.beltetix.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.common.CommonUtils;

import java.io.File;

import net.tsz.afinal.annotation.view.ViewInject;

public class PreviewPicActivity extends BaseActivity {

	private ImageView mImageView;
	private String imgUrl;// 图片链接
	@ViewInject(id = R.id.button_cancel, click = "btnClick")
	Button cancelBtn;

	public void btnClick(View v) {
		// A click for which CommonUtils.isFastClick returns true is ignored before the view id is
		// looked at.
		if (CommonUtils.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.button_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_pic);
		Bundle extras = getIntent().getExtras();
		mImageView = (ImageView) findViewById(R.id.image);
		// With no extras bundle at all, no image is requested and the view stays as the layout
		// defines it.
		if (extras != null) {
			imgUrl = extras.getString("imgUrl");
			// The extra holds a file system path rather than a URL, so it is wrapped with
			// Uri.fromFile to give the loader a file URI.
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imgUrl)).toString(), mImageView,
					new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							stopLoading();
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// A failed load shows a short toast and still clears the loading
							// indicator.
							ToastUtil.showShort(PreviewPicActivity.this, "图片加载失败!");
							stopLoading();
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							startLoading();
						}
					});
		}
	}
}
