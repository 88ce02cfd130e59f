/*
 * Caches one string row's check icon and label, kept as the row's tag for reuse.
 */
package com.zenronix.kkt.stringlist;

import android.widget.ImageView;
import android.widget.TextView;

class StringListViewHolder {

	final StringListAdapter adapter;

	StringListViewHolder(StringListAdapter stringListAdapter) {
		adapter = stringListAdapter;
	}

	ImageView checkIcon;
	TextView label;
}
