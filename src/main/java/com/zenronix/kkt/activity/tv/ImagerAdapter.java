/*
 * Feeds the activity's still-image grid. Count, items and positions come straight from the
 * activity's movieStillLtst, so the adapter keeps no copy of its own. Each cell's image is loaded
 * by ImageLoader from the still's small-image path into a recycled view.
 */
package com.zenronix.kkt.activity.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenronix.kkt.R;
import com.zenronix.kkt.model.MovieStillVo;

final class ImagerAdapter extends BaseAdapter
{
	private final MovieDetailedActivity movieActivity;

	/**
	 * 剧照图片adapter
	 */
	ImagerAdapter(MovieDetailedActivity movieDetailedActivity)
	{
		movieActivity = movieDetailedActivity;
	}

	@Override
	public int getCount()
	{
		return movieActivity.movieStillLtst.size();
	}

	@Override
	public Object getItem(int position)
	{
		return movieActivity.movieStillLtst.get(position);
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
			// Uses the activity's inflater, which imagerGrid assigns before installing this
			// adapter.
			convertView = movieActivity.inflater.inflate(R.layout.movie_imager_grid_item, null);
			holder.imageStage = (ImageView) convertView.findViewById(R.id.imageStage);
			convertView.setTag(holder);
		} else
		{
			// A reused cell carries the holder that was set as its tag when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		MovieStillVo still = movieActivity.movieStillLtst.get(position);
		if (still != null)
		{
			ImageLoader.getInstance().displayImage(still.smallStillPath, holder.imageStage);
		}

		return convertView;
	}

	class ViewHolder
	{
		ImageView imageStage;
	}
}
