/*
 * Caches the list, name, charge and container views of one outer account-detail row, so
 * AccDetailBillAdapter looks them up only once.
 */
package com.zenronix.kkt.adapter.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

class AccDetailBillHolder {
    final AccDetailBillAdapter adapter;
    ListView infoList;
    TextView nameText;
    TextView chargeText;
    View infoContainer;

    AccDetailBillHolder(AccDetailBillAdapter adapter) {
        this.adapter = adapter;
    }
}
