/*
 * Opens BroadbandOrderActivity for one product, passing the product, the adapter's city and the
 * source screen name as extras.
 */
package com.zenronix.kkt.adapter.broadband;

import android.content.Intent;
import android.view.View;

import com.zenronix.kkt.activity.business.BroadbandOrderActivity;
import com.zenronix.kkt.model.SaleProductVo;

class OrderClickListener implements View.OnClickListener {

	final SaleProductAdapter adapter;
    private final SaleProductVo product;

    OrderClickListener(SaleProductAdapter adapter, SaleProductVo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, BroadbandOrderActivity.class);
        i.putExtra("saleProductVo", product);
        // city is whatever setCity stored last, and is null if setCity was never called.
        i.putExtra("cityVo", adapter.city);
        i.putExtra("srcActivity", "BroadbandListActivity");
        adapter.context.startActivity(i);
    }

}
