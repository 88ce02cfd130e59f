/*
 * Caches the views of one broadband product row, stored in the row's tag by SaleProductAdapter and
 * passed to ExpandClickListener, which switches the description, expanded text and toggle label
 * through it.
 */
package com.zenronix.kkt.adapter.broadband;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder，模板，宽带营销包列表适配器的ViewHolder
 */
class SaleProductViewHolder {

	final SaleProductAdapter adapter;
	TextView bandwidthView;
    TextView brandView;
    TextView priceView;
    TextView descView;
    TextView expandedDescView;
    TextView toggleView;

    ImageView iconLeft;
    ImageView iconMiddle;
    ImageView iconRight;

    Button orderButton;

    SaleProductViewHolder(SaleProductAdapter adapter) {
        this.adapter = adapter;
    }

}
