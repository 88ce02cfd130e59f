/*
 * Holds the name and charge views of one compact row for AccDetailSimpleAdapter's view reuse.
 */
package com.zenronix.kkt.adapter.account;

import android.widget.TextView;

class AccDetailSimpleHolder {
    final AccDetailSimpleAdapter adapter;
    TextView nameText;
    TextView chargeText;

    AccDetailSimpleHolder(AccDetailSimpleAdapter adapter) {
        this.adapter = adapter;
    }
}
