/*
 * Caches the logo, name and show views of one station row, kept as the row's tag so StationAdapter
 * can reuse them.
 */
package com.zenronix.kkt.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class StationViewHolder {
    final StationAdapter adapter;
    ImageView logoView;
    TextView nameView;
    TextView nowShowView;
    TextView nextShowView;

    StationViewHolder(StationAdapter adapter) {
        this.adapter = adapter;
    }
}
