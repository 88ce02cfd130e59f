/*
 * On a long press of an order number, copies that order's number to the clipboard through
 * CommonUtils and confirms it with a long toast.
 */
package com.zenronix.kkt.stringlist;

import android.view.View;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.model.EcpOrderStateResultVo;

class OrderCopyLongClickListener implements View.OnLongClickListener {
	final EcpOrderStateAdapter adapter;
	private final EcpOrderStateResultVo order;

	OrderCopyLongClickListener(EcpOrderStateAdapter adapter,
			EcpOrderStateResultVo order) {
		this.adapter = adapter;
		this.order = order;
	}
	
	@Override
	public boolean onLongClick(View v) {
		CommonUtils.copyToClipboard(order.orderNo, adapter.context);
		ToastUtil.showLong(adapter.context, "订单号复制成功");
		// Returning false reports the long click as not handled, so the view's other long-press
		// handling can still run.
		return false;
	}
	
}
