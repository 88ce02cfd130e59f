/*
 * Opens the detail screen for one movie when its poster is tapped, passing id, name and type as
 * extras and starting it through the adapter's activity with request code 1, so that activity gets
 * the result back.
 */
package com.zenronix.kkt.adapter2;

import android.content.Intent;
import android.view.View;

import com.zenronix.kkt.activity.tv.MovieDetailedActivity;
import com.zenronix.kkt.model.MovieVo;

class MovieDetailClickListener implements View.OnClickListener {
    final MovieAdapter adapter;
    private final MovieVo movie;

    MovieDetailClickListener(MovieAdapter adapter, MovieVo movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, MovieDetailedActivity.class);
        intent.putExtra("id", movie.id);
        intent.putExtra("movieName", movie.movieName);
        intent.putExtra("typeName", movie.typeName);
        adapter.activity.startActivityForResult(intent, 1);
    }
}
