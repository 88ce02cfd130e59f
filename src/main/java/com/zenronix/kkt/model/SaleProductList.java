/*
 * Wraps the brand product entries returned as BRAND_PRODUCT_LIST.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class SaleProductList extends BaseVo {

	private static final long serialVersionUID = -3712755920629200497L;
	public List<SaleProductVo> BRAND_PRODUCT_LIST;
}
