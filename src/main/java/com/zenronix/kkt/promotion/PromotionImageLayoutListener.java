/*
 * Sizes an image view to the full width it was laid out with and to the height that keeps the
 * bitmap's aspect ratio. It then unregisters itself, so the resize runs only once.
 */
package com.zenronix.kkt.promotion;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class PromotionImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PromotionAdapter adapter;

	private View view;
	private Bitmap bitmap;

	public PromotionImageLayoutListener(PromotionAdapter promotionAdapter,
			View view, Bitmap bitmap) {
		this.adapter = promotionAdapter;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void onGlobalLayout() {

		// Until layout gives the view a width, the pass is skipped and the listener stays
		// registered for the next pass.
		if (view.getWidth() > 0) {
			int width = view.getWidth();
			// Multiplying before dividing keeps integer precision. A 600x300 bitmap in a view 1080
			// pixels wide gets a height of 300*1080/600 = 540.
			int height = bitmap.getHeight() * width / bitmap.getWidth();

			// This cast requires the image view's parent to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
					.getLayoutParams();

			layoutParams.height = height;
			layoutParams.width = width;

			view.setLayoutParams(layoutParams);

			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
