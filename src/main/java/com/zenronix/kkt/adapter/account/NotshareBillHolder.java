/*
 * Caches the account-number view and the nested bill list of one NotshareBillAdapter row across
 * reuse.
 */
package com.zenronix.kkt.adapter.account;

import android.widget.ListView;
import android.widget.TextView;

class NotshareBillHolder {
	final NotshareBillAdapter adapter;
	TextView accNbrText;
	ListView billList;

    NotshareBillHolder(NotshareBillAdapter adapter) {
        this.adapter = adapter;
    }
}
