/*
 * Shows each NotshareBillsVo as a name-and-unit label, the remaining and total amounts, and a
 * MyProgressBar animated up to the used share of the total. getView works out a progress value on
 * a 0..1000 scale. It hands that value to a NotshareProgressTask on a thread of its own, which it
 * stores in the row's NotshareBillsHolder so that a later bind of the same row can stop it.
 */
package com.zenronix.kkt.adapter.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.NotshareBillsVo;
import com.zenronix.kkt.progressbar.MyProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 未分享账期 使用量 余量 进度条
 */
public class NotshareBillsAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this list with the caller's list, which getView reads by position.
	 */
	List<NotshareBillsVo> items = new ArrayList<>();

	private LayoutInflater inflater;

	public NotshareBillsAdapter(Activity context, List<NotshareBillsVo> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position, not the entry.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotshareBillsHolder holder = null;
		if (convertView == null) {
			holder = new NotshareBillsHolder(this);
			convertView = inflater.inflate(R.layout.include_notshare_bill_num, null);

			holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.notshare_progress);
			holder.remainText = (TextView) convertView.findViewById(R.id.notshare_remain);
			holder.totalText = (TextView) convertView.findViewById(R.id.notshare_total);
			holder.nameText = (TextView) convertView.findViewById(R.id.notshare_name);

			convertView.setTag(holder);
		} else {
			holder = (NotshareBillsHolder) convertView.getTag();
		}

		// A null name becomes an empty string, and an empty name stays as it is, so the label
		// never reads "null(UNIT)". For example, an empty name with UNIT MB gives "(MB)".
		if ("".equals(items.get(position).name) || items.get(position).name == null) {
			items.get(position).name = "";
		}
		holder.nameText.setText(String.valueOf(items.get(position).name) + "(" + items.get(position).UNIT + ")");
		// The view named totalText shows REMAIN followed by UNIT, so 20 and MB give "20MB". The
		// view named remainText shows TOTAL and UNIT after the 共 prefix.
		holder.totalText.setText(items.get(position).REMAIN+items.get(position).UNIT+"");
		holder.remainText.setText("共" + items.get(position).TOTAL+items.get(position).UNIT);
		// Scaled to 0..1000 without rounding and truncated. USED 37.6 and TOTAL 100 give 376. A
		// TOTAL of 0 fills the bar (1000), or gives 0 when USED is also 0.
		double ratio = Double.valueOf(items.get(position).USED) / Double.valueOf(items.get(position).TOTAL);
		int progress = (int) ((Double.isInfinite(ratio) ? 1 : ratio) * 1000);
		// The max is set on every bind, so a reused bar keeps the 0..1000 scale the progress value
		// assumes.
		holder.progressBar.setMax(1000);
		// A reused row's earlier animation ends before this item's starts, so one thread at a time
		// sets the bar, from 0 on.
		if (holder.animThread != null) {
			holder.animThread.interrupt();
			try {
				holder.animThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		holder.progressBar.setProgress(0);
		// The task gets the holder, not the bar itself, and sets holder.progressBar at each step.
		holder.animThread = new Thread(new NotshareProgressTask(this, progress, holder));
		holder.animThread.start();
		return convertView;
	}
}
