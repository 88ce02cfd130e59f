/*
 * Holds the time and name views of one program row, kept as its tag by TvProgramAdapter.
 */
package com.zenronix.kkt.adapter2;

import android.widget.TextView;

class TvProgramViewHolder {
    final TvProgramAdapter adapter;
    TextView timeView;
    TextView nameView;

    TvProgramViewHolder(TvProgramAdapter adapter) {
        this.adapter = adapter;
    }
}
