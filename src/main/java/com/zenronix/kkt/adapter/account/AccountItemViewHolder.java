/*
 * Caches the name and charge TextViews of one bill detail row, stored in the row's tag by
 * AccountItemAdapter.
 */
package com.zenronix.kkt.adapter.account;

import android.widget.TextView;

/**
 * 账单明细列表的ViewHolder
 */
class AccountItemViewHolder {

	final AccountItemAdapter adapter;
	TextView nameView;
	TextView chargeView;

    AccountItemViewHolder(AccountItemAdapter adapter) {
        this.adapter = adapter;
    }

}
