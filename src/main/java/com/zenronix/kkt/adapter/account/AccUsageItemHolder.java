/*
 * Holds the name and charge views of one nested usage row so AccUsageItemAdapter can reuse it.
 */
package com.zenronix.kkt.adapter.account;

import android.widget.TextView;

class AccUsageItemHolder {
    final AccUsageItemAdapter adapter;
    TextView nameText;
    TextView chargeText;

    AccUsageItemHolder(AccUsageItemAdapter adapter) {
        this.adapter = adapter;
    }
}
