/*
 * Caches one promotion row's image and text views, stored as the row's tag for reuse.
 */
package com.zenronix.kkt.promotion;

import android.widget.ImageView;
import android.widget.TextView;

class PromotionViewHolder {

	final PromotionAdapter adapter;

	PromotionViewHolder(PromotionAdapter promotionAdapter) {
		adapter = promotionAdapter;
	}

	ImageView image;
	TextView title;
	TextView time;
	TextView count;
}
