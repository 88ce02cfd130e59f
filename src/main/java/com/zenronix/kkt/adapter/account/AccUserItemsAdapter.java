/*
 * Binds each AccUserIteamsVo to an outer row with its ACCNBR and TOTAL above a nested ListView of
 * its INFOS, which AccountItemAdapter draws. It uses the same row layout and view ids as
 * AccDetailBillAdapter, and the name and charge slots hold the number and the total. After each
 * bind, fitListViewHeight stretches the nested list to its full content height, so the inner rows
 * do not scroll on their own.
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
import com.zenronix.kkt.model.AccUSIteamtwoVo;
import com.zenronix.kkt.model.AccUserIteamsVo;

import java.util.ArrayList;

/**
 * 
 * 账户详情 第一层级
 */
public class AccUserItemsAdapter extends ActivityBaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Holds only the inner adapter of the latest bind. Each row's ListView keeps its own adapter.
	 */
	private AccountItemAdapter infoAdapter;

	/**
	 * Kept so that each bind can build a new AccountItemAdapter from this activity.
	 */
	private Activity activity;

	public AccUserItemsAdapter(Activity context) {
		this.activity = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 重置listview高度
	 *
	 * @param listView listview
	 */
	public void fitListViewHeight(ListView listView) {
		// Measures every row the adapter yields, with no width limit, and sets the list's height
		// to their sum plus the dividers. For example, 2 rows of 50 px with a divider of 0 give
		// 100.
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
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
		AccUserItemsHolder holder = null;
		// Lookups run once, for an inflated row. The holder then travels with the view as its tag.
		if (convertView == null) {
			holder = new AccUserItemsHolder(this);
			convertView = inflater.inflate(R.layout.include_accdetails_usage_item, null);
			holder.infoList = (ListView) convertView.findViewById(R.id.accd_usage_lv);
			holder.accNbrText = (TextView) convertView.findViewById(R.id.accd_name);
			holder.totalText = (TextView) convertView.findViewById(R.id.accd_charge);
			holder.infoContainer = convertView.findViewById(R.id.accd_usage_lv_container);

			convertView.setTag(holder);
		} else {
			holder = (AccUserItemsHolder) convertView.getTag();
		}

		// When the item is null, the reused row keeps everything from its earlier bind.
		AccUserIteamsVo itemVo = (AccUserIteamsVo) getItem(position);
		if (itemVo != null) {

			// A null or empty INFOS hides the container, and a list with entries shows it again on a
			// reused row.
			if (itemVo.INFOS == null || itemVo.INFOS.size() == 0) {
				holder.infoContainer.setVisibility(View.GONE);
			} else {
				holder.infoContainer.setVisibility(View.VISIBLE);
			}
			holder.accNbrText.setText(itemVo.ACCNBR);
			// The empty-string concatenation turns TOTAL into text for setText.
			holder.totalText.setText(itemVo.TOTAL + "");
			// A null INFOS gets an empty inner list. The divider is set to 0 before
			// fitListViewHeight, so dividers add no height.
			infoAdapter = new AccountItemAdapter(activity, itemVo.INFOS != null ? itemVo.INFOS : new ArrayList<AccUSIteamtwoVo>());
			holder.infoList.setAdapter(infoAdapter);
			holder.infoList.setDividerHeight(0);
			// This must follow setAdapter and setDividerHeight so that it measures the new entries
			// with zero dividers.
			fitListViewHeight(holder.infoList);
		}
		return convertView;
	}
}
