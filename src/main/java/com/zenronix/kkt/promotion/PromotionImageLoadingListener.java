/*
 * Acts only when an image finishes loading. It then registers a PromotionImageLayoutListener for
 * the target view and bitmap, so the resize happens after the view has been laid out. Start,
 * failure and cancel do nothing, which leaves the view at its layout size.
 */
package com.zenronix.kkt.promotion;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PromotionImageLoadingListener implements ImageLoadingListener {
	final PromotionAdapter adapter;

	PromotionImageLoadingListener(PromotionAdapter promotionAdapter) {
		adapter = promotionAdapter;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// The view may not be measured yet when loading completes, so sizing waits for the next
		// global layout instead of running here.
		PromotionImageLayoutListener listener = new PromotionImageLayoutListener(
				adapter, view, bitmap);
		view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}
}
