/*
 * Backs a list of movie cards, each showing a poster, title, type, praise count, reviewer and
 * rating, drawn from a list of MovieVo held by the adapter. Each poster is sized to half the
 * screen width less 30 dp, with its height scaled by the image's aspect ratio. A tap on the praise
 * button goes to PraiseClickListener and a tap on the poster to MovieDetailClickListener. Both
 * reach back through the adapter's activity and handler fields.
 */
package com.zenronix.kkt.adapter2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.tv.MovieListActivity;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.MovieVo;
import com.zenronix.kkt.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list: setMovies and appendMovies copy into it, and getMovies returns
	 * the live list itself.
	 */
	private List<MovieVo> movies = new ArrayList<MovieVo>();
	private LayoutInflater inflater;
	MovieListActivity activity;
	private int itemWidth = 0;
	Handler handler;

	public MovieAdapter(MovieListActivity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
		inflater = LayoutInflater.from(activity);
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Two columns: on a 1080 px wide screen where 30 dp is 90 px, itemWidth is (1080 - 90) / 2
		// = 495.
		itemWidth = (screenWidth - CommonUtils.dpToPx(activity.getApplicationContext(), 30.0F)) / 2;
	}

	public void clearMovies() {
		movies.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must call it after replacing the list.
	 */
	public void setMovies(List<MovieVo> movies) {
		this.movies.clear();
		this.movies.addAll(movies);
	}

	public List<MovieVo> getMovies() {
		return movies;
	}

	public void appendMovies(List<MovieVo> movies) {
		this.movies.addAll(movies);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_item, null);
			holder = new MovieViewHolder(this);
			holder.posterView = (ScaleImageView) convertView.findViewById(R.id.poster_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.movie_title_txt);
			holder.typeView = (TextView) convertView.findViewById(R.id.movie_type_txt);
			holder.praiseView = (TextView) convertView.findViewById(R.id.praise_btn);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.reviewerNameView = (TextView) convertView.findViewById(R.id.reviewer_name_txt);
			holder.reviewerTitleView = (TextView) convertView.findViewById(R.id.reviewer_title_txt);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rt_ratingbar_id);
			convertView.setTag(holder);
		} else {
			holder = (MovieViewHolder) convertView.getTag();
		}
		// For a non-null movie this listener is replaced by the detail listener set further down,
		// so it stays in effect only for a null entry.
		holder.posterView.setOnClickListener(new PosterClickListener(this, position));
		MovieVo movie = movies.get(position);
		if (movie != null) {
			Drawable dr = null;
			// A praiseFlag of 0 shows the not-praised icon; any other value shows the praised one.
			if (movie.praiseFlag == 0) {
				dr = activity.getResources().getDrawable(R.drawable.movie_praise_false_btn);
			} else {
				dr = activity.getResources().getDrawable(R.drawable.movie_praise_true_btn);
			}
			// setCompoundDrawables draws nothing without bounds, so they are set here from the
			// drawable's minimum size.
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			holder.praiseView.setCompoundDrawables(dr, null, null, null);
			holder.praiseView.setGravity(Gravity.CENTER);
			holder.praiseView.setOnClickListener(new PraiseClickListener(this, movie));
			// Keeps the image's aspect ratio in integer math: with itemWidth 495 and a 600 by 900
			// image, height is 495 * 900 / 600 = 742. bigImageW must not be zero.
			int height = itemWidth * movie.bigImageH / movie.bigImageW;
			holder.posterView.setImageWidth(itemWidth);
			holder.posterView.setImageHeight(height);
			holder.posterView.setOnClickListener(new MovieDetailClickListener(this, movie));
			ImageLoader.getInstance().displayImage(movie.bigMvImagePath, holder.posterView);
			holder.titleView.setText(movie.movieName);
			holder.typeView.setText(movie.typeName);
			holder.praiseView.setText(movie.praiseTotal + "");
			// movieReviewerVo must be non-null for every movie shown.
			ImageLoader.getInstance().displayImage(movie.movieReviewerVo.headPath, holder.avatarView);
			holder.reviewerNameView.setText(movie.movieReviewerVo.viewName);
			holder.reviewerTitleView.setText(movie.movieReviewerVo.viewTitle);
			// recommendIndex must hold a whole number as text; anything else makes parseInt throw
			// NumberFormatException.
			holder.ratingBar.setRating(Integer.parseInt(movie.recommendIndex));
		}
		return convertView;
	}
}
