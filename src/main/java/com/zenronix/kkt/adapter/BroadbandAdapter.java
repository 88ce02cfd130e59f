/*
 * Binds bound broadband accounts to list rows. getView inflates a row once, caches its views in a
 * BroadbandViewHolder stored as the view's tag, and on each bind fills them from the
 * BindBroadbandVo at that position. Each bind also attaches a new BroadbandEditClickListener that
 * carries that row's account, so the edit button opens the editor for the item the row currently
 * shows, even after the row is reused.
 */
package com.zenronix.kkt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.BindBroadbandVo;

public class BroadbandAdapter extends ActivityBaseAdapter {

	private LayoutInflater inflater;

	public BroadbandAdapter(Activity activity) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		BroadbandViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.broadband_account_item, null);
			holder = new BroadbandViewHolder(this);

			holder.layout = (LinearLayout) view.findViewById(R.id.broadband_item_layout);
			holder.name = (TextView) view.findViewById(R.id.broadband_area);
			holder.custName = (TextView) view.findViewById(R.id.broadband_user);
			holder.code = (TextView) view.findViewById(R.id.broadband_account);
			holder.type = (TextView) view.findViewById(R.id.broadband_type);
			holder.button = (Button) view.findViewById(R.id.broadband_edit);
			view.setTag(holder);
		} else {
			holder = (BroadbandViewHolder) view.getTag();
		}

		BindBroadbandVo vo = (BindBroadbandVo) getItem(position);
		if (vo != null) {

			// Only "0" marks the row selected and only "1" clears it. Any other flag leaves
			// whatever selection state the reused row view already had.
			if(vo.defaultFlag.equals("0")){
				holder.layout.setSelected(true);
			}else if(vo.defaultFlag.equals("1")){
				holder.layout.setSelected(false);
			}
			
			holder.name.setText(vo.adslName);
			holder.custName.setText(vo.custName);
			holder.code.setText(vo.adslCode);
			// Type "10" shows the 光纤 label. Every other type, including an unknown code, shows
			// "ADSL".
			if(vo.adslType.equals("10")){
				holder.type.setText("光纤");
			}else{
				holder.type.setText("ADSL");
			}
			holder.button.setOnClickListener(new BroadbandEditClickListener(this, vo));
		}
		return view;
	}
}
