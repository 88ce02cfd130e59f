/*
 * Holds the mark image and name view of one movie-type row; it is stored as the row's tag so
 * MovieTypeAdapter can refill a recycled row without looking the views up again.
 */
package com.zenronix.kkt.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class MovieTypeViewHolder {
    final MovieTypeAdapter adapter;
    ImageView selectedMarkView;
    TextView nameView;

    MovieTypeViewHolder(MovieTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
