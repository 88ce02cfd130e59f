/*
 * Feeds the recommendation grid from the activity's recommendLtst, read live so nothing is copied.
 * Each cell shows a poster, a shortened name, the type, the praise count and a five-star score
 * split into filled stars and the remainder. It relies on the activity's inflater, recommendIndex
 * and textShape.
 */
package com.zenronix.kkt.activity.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenronix.kkt.R;
import com.zenronix.kkt.model.MovieVo;

final class RefereeAdapter extends BaseAdapter
{
	private final MovieDetailedActivity movieActivity;

	/**
	 * 推荐影片adapter
	 */
	RefereeAdapter(MovieDetailedActivity movieDetailedActivity)
	{
		movieActivity = movieDetailedActivity;
	}

	@Override
	public int getCount()
	{

		return movieActivity.recommendLtst.size();
	}

	@Override
	public Object getItem(int position)
	{
		return movieActivity.recommendLtst.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// The activity's inflater is assigned in refereeGrid before this adapter is installed.
			convertView = movieActivity.inflater.inflate(R.layout.movie_referee_grid_item, null);
			holder.imageVideo = (ImageView) convertView.findViewById(R.id.imageVideo);
			holder.nameVideo = (TextView) convertView.findViewById(R.id.nameVideo);
			holder.classVideo = (TextView) convertView.findViewById(R.id.classVideo);
			holder.gradeVideo = (TextView) convertView.findViewById(R.id.gradeVideo);
			holder.gradeVideotwo=(TextView) convertView.findViewById(R.id.gradeVideotwo);
			holder.praiseVideo = (TextView) convertView.findViewById(R.id.praiseVideo);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		MovieVo movie = movieActivity.recommendLtst.get(position);
		if (movie != null)
		{
			
			ImageLoader.getInstance().displayImage(movie.mdMvImagePath, holder.imageVideo);
			// Names of seven or more characters become six characters plus "...".
			holder.nameVideo.setText(movieActivity.textShape(movie.movieName,7));
			holder.classVideo.setText(movie.typeName);
			// Overwritten below by the star string, so the cell ends up showing stars rather than
			// the raw index.
			holder.gradeVideo.setText(movie.recommendIndex);
			
			holder.praiseVideo.setText(movie.praiseTotal+"");
			// Shows the remainder of five: an index of "4" puts "★" here and "★★★★" in gradeVideo.
			// A non-numeric index throws NumberFormatException.
			holder.gradeVideotwo.setText(movieActivity.recommendIndex(String.valueOf((5 - Integer.parseInt(movie.recommendIndex)))));
			holder.gradeVideo.setText(movieActivity.recommendIndex(movie.recommendIndex));
		}

		return convertView;
	}

	class ViewHolder
	{
		ImageView imageVideo;

		TextView nameVideo;

		TextView gradeVideo;

		TextView gradeVideotwo;
		
		
		TextView classVideo ;
		
		
		TextView praiseVideo;
	}
}
