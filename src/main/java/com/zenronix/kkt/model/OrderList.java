/*
 * Wraps the orders returned as ORDER_LIST.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class OrderList extends BaseVo {

	private static final long serialVersionUID = 6633151022963032525L;
	public List<OrderVo> ORDER_LIST;
}
