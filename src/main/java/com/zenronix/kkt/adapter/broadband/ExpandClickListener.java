/*
 * Toggles one broadband product row between its short description and the full brandDesc when its
 * toggle text is tapped. The state is kept by row position in the adapter's expandedPositions set,
 * which SaleProductAdapter.getView reads to restore the same state when the row is bound again.
 */
package com.zenronix.kkt.adapter.broadband;

import android.view.View;

import com.zenronix.kkt.model.SaleProductVo;

class ExpandClickListener implements View.OnClickListener {

	final SaleProductAdapter adapter;
    private final int position;
    private final SaleProductViewHolder holder;
    private final SaleProductVo product;

    ExpandClickListener(SaleProductAdapter adapter, int position, SaleProductViewHolder holder, SaleProductVo product) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (adapter.expandedPositions.contains(position)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.expandedDescView.setVisibility(View.GONE);
            holder.toggleView.setText("查看全部");
            adapter.expandedPositions.remove(position);
        } else {
            // The full text is filled in only when expanding; collapsing just hides that view.
            holder.expandedDescView.setText(product.brandDesc);
            holder.descView.setVisibility(View.GONE);
            holder.expandedDescView.setVisibility(View.VISIBLE);
            holder.toggleView.setText("收起");
            adapter.expandedPositions.add(position);
        }
    }

}
