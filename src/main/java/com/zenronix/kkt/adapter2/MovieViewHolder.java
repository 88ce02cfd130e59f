/*
 * Caches the child views of one movie card. They are found once when the row is inflated and kept
 * as its tag, so MovieAdapter can refill a recycled row without calling findViewById again.
 */
package com.zenronix.kkt.adapter2;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenronix.kkt.widget.ScaleImageView;

class MovieViewHolder {
    final MovieAdapter adapter;
    ScaleImageView posterView;
    TextView titleView;
    TextView typeView;
    TextView praiseView;
    ImageView avatarView;
    TextView reviewerNameView;
    TextView reviewerTitleView;
    RatingBar ratingBar;

    MovieViewHolder(MovieAdapter movieAdapter) {
        this.adapter = movieAdapter;
    }
}
