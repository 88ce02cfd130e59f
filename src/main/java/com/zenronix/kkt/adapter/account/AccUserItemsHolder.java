/*
 * Caches the account-number, total, nested-list and container views of one AccUserItemsAdapter row
 * between binds.
 */
package com.zenronix.kkt.adapter.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

class AccUserItemsHolder {
	final AccUserItemsAdapter adapter;
	ListView infoList;
	TextView accNbrText;
	TextView totalText;
	View infoContainer;

    AccUserItemsHolder(AccUserItemsAdapter adapter) {
        this.adapter = adapter;
    }
}
