package com.zenronix.kkt.adapter2;

import android.view.View;

import com.zenronix.kkt.model.MovieVo;

/**
 * Opens the detail of the movie at this row's position, looked up when the poster is tapped.
 */
class PosterClickListener implements View.OnClickListener {
    final MovieAdapter adapter;
    private final int position;

    PosterClickListener(MovieAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new MovieDetailClickListener(adapter, (MovieVo) adapter.getItem(position)).onClick(v);
    }
}
