/*
 * Wraps the promotion entries returned as PROMOTION_LIST.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class PromotionList extends BaseVo {

	private static final long serialVersionUID = 5853139088231784942L;
	public List<PromotionInfoVo> PROMOTION_LIST;
}
