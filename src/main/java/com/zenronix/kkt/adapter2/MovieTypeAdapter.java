/*
 * Lists movie types by name and shows a mark image beside the single row at selectedIndex, which
 * starts at 0 and is changed by the caller.
 */
package com.zenronix.kkt.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.MovieTypeVo;

import java.util.ArrayList;
import java.util.List;

public class MovieTypeAdapter extends ActivityBaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List<MovieTypeVo> movieTypes = new ArrayList<MovieTypeVo>();
	/**
	 * If this index lies outside the list, no row is marked.
	 */
	private int selectedIndex = 0;

	public MovieTypeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Neither this setter nor setMovieTypes refreshes the list; the caller calls
	 * notifyDataSetChanged afterwards.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setMovieTypes(List<MovieTypeVo> movieTypes) {
		this.movieTypes.clear();
		this.movieTypes.addAll(movieTypes);
	}

	@Override
	public int getCount() {
		return movieTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return movieTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieTypeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_type_item, null);
			holder = new MovieTypeViewHolder(this);
			holder.selectedMarkView = (ImageView) convertView.findViewById(R.id.selected_mark_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.movie_type_text);
			convertView.setTag(holder);
		} else {
			holder = (MovieTypeViewHolder) convertView.getTag();
		}
		// Both branches set visibility because rows are recycled, so a reused row cannot keep an
		// old mark. INVISIBLE rather than GONE keeps every name at the same indent.
		if (position == selectedIndex) {
			holder.selectedMarkView.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMarkView.setVisibility(View.INVISIBLE);
		}
		MovieTypeVo type = movieTypes.get(position);
		if (type != null) {
			holder.nameView.setText(type.typeName);
		}
		return convertView;
	}
}
