/*
 * Caches the question and answer TextViews of one FAQ row for FaqAdapter's view reuse.
 */
package com.zenronix.kkt.adapter.speedup;

import android.widget.TextView;

/**
 * 常用问答的ViewHolder
 */
class FaqViewHolder {

    final FaqAdapter adapter;
    TextView questionView;
    TextView answerView;

    FaqViewHolder(FaqAdapter adapter) {
        this.adapter = adapter;
    }

}
