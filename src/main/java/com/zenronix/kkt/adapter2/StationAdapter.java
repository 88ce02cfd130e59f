/*
 * Shows TV stations, each with a logo, a name, the current show and the next show, reading items
 * through the base adapter's data set by setStationList. Missing times and a missing next-show
 * name become empty strings, and a missing current-show name becomes a fixed placeholder text, so
 * each line is a time and a name joined by a space.
 */
package com.zenronix.kkt.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.TVStationInfoVo;

import java.util.List;

public class StationAdapter extends ActivityBaseAdapter {
	private LayoutInflater inflater;
	
	public StationAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setStationList(List<TVStationInfoVo> list) {
		setData(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.watch_tv_item, null);
			holder = new StationViewHolder(this);
			holder.logoView = (ImageView) convertView.findViewById(R.id.tv_logo_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_channel_txt);
			holder.nowShowView = (TextView) convertView.findViewById(R.id.tv_now_show_txt);
			holder.nextShowView = (TextView) convertView.findViewById(R.id.tv_next_show_txt);
			convertView.setTag(holder);
		} else {
			holder = (StationViewHolder) convertView.getTag();
		}
		// A null entry leaves the recycled row's earlier contents as they were.
		TVStationInfoVo station = (TVStationInfoVo) getItem(position);
		if (station != null) {
			ImageLoader.getInstance().displayImage(station.STATION_ICON, holder.logoView);
			holder.nameView.setText(station.STATION_NAME);
			String nowTime = station.NOW_SHOW_TIME != null ? station.NOW_SHOW_TIME : "";
			// For a station with all four show fields null, nowShowView reads a space followed by
			// the placeholder and nextShowView reads a single space.
			String nowProgram = station.NOW_SHOW_NAME != null ? station.NOW_SHOW_NAME : "暂时无节目";
			String nextTime = station.NEXT_SHOW_TIME != null ? station.NEXT_SHOW_TIME : "";
			String nextProgram = station.NEXT_SHOW_NAME != null ? station.NEXT_SHOW_NAME : "";
			holder.nowShowView.setText(nowTime + " " + nowProgram);
			holder.nextShowView.setText(nextTime + " " + nextProgram);
		}
		return convertView;
	}
}
