/*
 * Binds each NotshareBillVo to a row with its ACC_NBR and a nested ListView of its ITEAMS, which
 * NotshareBillsAdapter draws as progress rows. Each bind builds a new inner adapter and then calls
 * fitListViewHeight. That method sets the nested list's height to the sum of its measured rows
 * plus one divider for each gap, so every inner row shows at once.
 */
package com.zenronix.kkt.adapter.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.NotshareBillVo;

/**
 * 未分享账期
 * 
 *
 */
public class NotshareBillAdapter extends ActivityBaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Holds only the inner adapter from the latest bind.
	 */
	private NotshareBillsAdapter billAdapter;

	private Activity activity;

	public NotshareBillAdapter(Activity context) {
		this.activity = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 重置listview高度
	 *
	 * @param listView listview
	 */
	public void fitListViewHeight(ListView listView) {
		// The divider height here is the list's own setting, because this adapter never sets it to
		// 0. For example, 3 rows of 60 px and a 1 px divider give 182.
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				// This calls NotshareBillsAdapter.getView with no convertView, so each measured
				// row also starts its own progress animation thread on that unattached view.
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotshareBillHolder holder = null;
		if (convertView == null) {
			holder = new NotshareBillHolder(this);
			convertView = inflater.inflate(R.layout.include_notshare_billitem, null);
			holder.accNbrText = (TextView) convertView.findViewById(R.id.accnbr);
			holder.billList = (ListView) convertView.findViewById(R.id.notshare_bill_list);

			convertView.setTag(holder);
		} else {
			holder = (NotshareBillHolder) convertView.getTag();
		}

		NotshareBillVo itemVo = (NotshareBillVo) getItem(position);
		if (itemVo != null) {
			// ITEAMS goes to the inner adapter as it is. NotshareBillsAdapter.getCount calls
			// size() on it.
			billAdapter = new NotshareBillsAdapter(activity, itemVo.ITEAMS);
			holder.billList.setAdapter(billAdapter);
			// Runs after setAdapter so that the new entries are the ones measured.
			fitListViewHeight(holder.billList);
		}
		holder.accNbrText.setText(itemVo.ACC_NBR);
		return convertView;
	}
}
