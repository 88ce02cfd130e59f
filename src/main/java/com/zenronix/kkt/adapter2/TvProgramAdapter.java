/*
 * Lists TV programs by start time and name, and gives the single row at selectedPosition a
 * highlight background. Program times arrive as full date-time strings and are cut down to hours
 * and minutes for display.
 */
package com.zenronix.kkt.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.TVProgramInfoVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TvProgramAdapter extends ActivityBaseAdapter{
	private LayoutInflater inflater;
	/**
	 * -1 means no row is highlighted until the caller sets a position.
	 */
	private int selectedPosition = -1;
	
	public TvProgramAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setProgramList(List<TVProgramInfoVo> list) {
		setData(list);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvProgramViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tv_program_item, null);
			holder = new TvProgramViewHolder(this);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_txt);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name_txt);
			convertView.setTag(holder);
		} else {
			holder = (TvProgramViewHolder) convertView.getTag();
		}
		convertView.setPadding(10, 20, 10, 20);
		// Both branches set a background, so a recycled row drops any earlier highlight.
		if (position == selectedPosition) {
			convertView.setBackgroundResource(R.drawable.col_number_highlight_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.col_number_bg);
		}
		TVProgramInfoVo program = (TVProgramInfoVo) getItem(position);
		if (program != null) {
			String time = "";
			try {
				SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
				// A PROGRAM_TIME in yyyy-MM-dd HH:mm:ss form whose time part is 19:30:00 shows as
				// 19:30; a value that fails to parse leaves the time empty.
				time = sf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(program.PROGRAM_TIME));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.timeView.setText(time);
			holder.nameView.setText(program.PROGRAM_NAME);
		}
		return convertView;
	}
}
