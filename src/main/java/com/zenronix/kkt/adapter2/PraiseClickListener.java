/*
 * Sends a praise for one movie when its praise button is tapped, passing the movie id and the
 * adapter's activity and handler to CommonUtils.praise.
 */
package com.zenronix.kkt.adapter2;

import android.view.View;

import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.MovieVo;

class PraiseClickListener implements View.OnClickListener {
    final MovieAdapter adapter;
    private final MovieVo movie;

    PraiseClickListener(MovieAdapter adapter, MovieVo movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.praise(movie.id, adapter.activity, adapter.handler);
    }
}
